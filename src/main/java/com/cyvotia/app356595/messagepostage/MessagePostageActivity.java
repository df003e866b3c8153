package com.cyvotia.app356595.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.activity.BaseActivity;
import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.cache2.ExternalStorageSupport;
import com.cyvotia.app356595.config.AppConfig;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * Screen for composing a text message with an optional picture attachment and posting it to a URL
 * passed in by the caller.
 */
public class MessagePostageActivity extends BaseActivity {
	private Button attachmentButton;	
	EditText messageEditor;
	ImageView attachmentIndicator;	
	Button submitButton;
	File cameraPictureFile;
	File attachmentFile;
	String targetUrl;
	int errorCode;	
	boolean authenticated;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fresh start reads the URL from the launching intent; a restart takes it and any chosen
		// attachment from the saved state instead.
		if (savedInstanceState == null) {
			// Get the message-posting URL as a mandatory parameter passed to the activity
			Intent startIntent = getIntent();
			
			if (startIntent.hasExtra(UI_EXTRA_URL)) {
				targetUrl = startIntent.getStringExtra(UI_EXTRA_URL);
			} else {
				// The caller of this activity must provide a non-null msg. posting URL
				throw new InvalidParameterException();
			}
		} else {
			// The saved attachment path restores a picture chosen before the activity was
			// recreated, so it is not lost on rotation.
			targetUrl = savedInstanceState.getString(UI_EXTRA_URL);
			
			String attachmentPicturePath = savedInstanceState.getString(ACTIVITY_SAVED_STATE_ATTACHMENT_PICTURE_FILE_PATH);
			
			if (attachmentPicturePath != null) {
				attachmentFile = new File(attachmentPicturePath);
			}
		}
		
		// Make sure we've got a valid target URL, bail out otherwise 
		if ((targetUrl == null) || (targetUrl.trim().length() == 0)) {
			throw new InvalidParameterException();
		}
		
		// Cache the attribute which will help to know whether user is authenticated for this app
		AppContext appContext = AppContext.getInstance();
		AppConfig appConfig = appContext.getConfigModule().getAppConfig();				
		authenticated = appConfig.getLoginEnabled();
		
		// Here we use a dedicated folder for storing files acquired using a device's camera
		File cameraFilesDir = null;
		
		// Try to obtain a directory for private application data
		if (ExternalStorageSupport.isSupported()) {
			cameraFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);						
			cameraPictureFile = new File(cameraFilesDir, "camera_picture.jpg");
		}
		
		// Fallback when external storage is unsupported: the picture file in the package's files
		// directory under the storage root.
		if (cameraPictureFile == null) {
			File sdcardRootDir = Environment.getExternalStorageDirectory();			
			cameraPictureFile = new File(sdcardRootDir, String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
		}
								
		setContentView(R.layout.message_postage_activity);
		
		messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
		submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);		
		
		// The watcher enables the submit button only while the text has non-whitespace content,
		// which keeps the task constructor from rejecting a blank message.
		messageEditor.addTextChangedListener(new MessageTextWatcher(this));
		attachmentButton.setOnClickListener(new AttachmentClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Store the target URL
		outState.putString(UI_EXTRA_URL, targetUrl);
				
		// Save path leading to the attachment picture file if it exists
		if (attachmentFile != null) {
			outState.putString(ACTIVITY_SAVED_STATE_ATTACHMENT_PICTURE_FILE_PATH, attachmentFile.getPath());
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Zero animation resources suppress the transition when leaving the screen.
		overridePendingTransition(0, 0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		// Dialog ids come from the constants at the bottom of this class; an unknown id yields
		// null.
		switch (id) {
			case DIALOG_ATTACHMENT:
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MessagePostageActivity.this);

		        String fromGalleryItemText = getString(
		        			R.string.message_postage_activity_attachment_dialog_gallery_item_name
		        		);
		        
		        CharSequence[] items = {
		        		fromGalleryItemText,
		        		getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)
		        	};		        
		        
		        dialogBuilder
					.setCancelable(true)
					.setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
					.setItems(items, new AttachmentSourceListener(this, items, fromGalleryItemText));
				
				dialog = dialogBuilder.create();		        
				
				break;
				
			case DIALOG_SUBMISSION_IN_PROGRESS:
				ProgressDialog progressDialog = new ProgressDialog(MessagePostageActivity.this);
				dialog = progressDialog;
				progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);				
				
				break;
				
			case DIALOG_SUBMISSION_SUCCESS:
				String successMessage = getString(R.string.message_postage_activity_success_notification);
				
				dialog = createNotificationDialog(successMessage);
				
				break;
			
			case DIALOG_SUBMISSION_ERROR:
				String errorMessage;
				
				// Have a different error message displayed depending on the actual error code
				switch (errorCode) {
					case MessageSubmitTask.ERROR_CODE_SERVER_FAILURE:
						errorMessage = getString(R.string.message_postage_activity_server_error_notification);
						break;
					case MessageSubmitTask.ERROR_CODE_SSL_CONNECTION_FAILURE:
						errorMessage = getString(R.string.message_postage_activity_secure_connection_error_notification);
						break;
					case MessageSubmitTask.ERROR_CODE_NETWORK_FAILURE:
						errorMessage = getString(R.string.message_postage_activity_network_error_notification);
						break;
					case MessageSubmitTask.ERROR_CODE_ATTACHMENT_READING_FAILURE:
						errorMessage = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
						break;
					default:
						errorMessage = getString(R.string.message_postage_activity_general_error_notification);
				}
				
				dialog = createNotificationDialog(errorMessage);
				
				break;
		}
		
		return dialog;
	}
	
	/**
	 * A convenience method for creating simple {@link android.app.AlertDialog AlertDialog}s
	 * which represent obligatory interactive (clickable) notifications delivered to the user
	 * 
	 * @param message a text of the message that will be displayed on a notification
	 * @return an instance of the notification AlertDialog
	 */
	private AlertDialog createNotificationDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MessagePostageActivity.this);		
		builder.setCancelable(false)
			.setMessage(message)
			.setNeutralButton(
				getString(R.string.outcome_dialog_single_button_caption),
				new DismissDialogListener(this)
			);			
		
		return builder.create();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or capture leaves the current attachment and indicator untouched.
		if (resultCode == RESULT_OK) {
			File currentAttachmentFile = attachmentFile;
			
			switch (requestCode) {
				// The camera wrote to the file passed as its output extra, so that file becomes
				// the attachment.
				case IMAGE_SELECTION_FROM_CAMERA:
					currentAttachmentFile = cameraPictureFile;				
					
					break;
					
				case IMAGE_SELECTION_FROM_GALLERY:
					Uri selectedImageUri = data.getData();
					String[] projection = { MediaStore.Images.Media.DATA };

					// The gallery result is a content URI; its DATA column is resolved to a file
					// path for the multipart upload.
					Cursor cursor = managedQuery(selectedImageUri, projection, null, null, null);
					// A pick without a file path leaves the attachment as it was.
					if (cursor == null || !cursor.moveToFirst()) {
						return;
					}

					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					
					String filePath = cursor.getString(columnIndex);
					if (filePath == null) {
						return;
					}
					
					currentAttachmentFile = new File(filePath);
					
					break;
			}
			
			attachmentFile = currentAttachmentFile;
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the captured picture so only one camera file lingers between sessions; a screen
		// that is recreated keeps it, as its restored attachment may be that file.
		if (!isChangingConfigurations()) {
			cameraPictureFile.delete();
		}
		
		super.onDestroy();
	}

	/**
	 * Dialog ids passed to showDialog and onCreateDialog.
	 */
	static final int DIALOG_ATTACHMENT = 2;
	static final int DIALOG_SUBMISSION_IN_PROGRESS = 3;
	static final int DIALOG_SUBMISSION_SUCCESS = 4;
	static final int DIALOG_SUBMISSION_ERROR = 5;
	
	/**
	 * Request codes that route results in onActivityResult.
	 */
	static final int IMAGE_SELECTION_FROM_CAMERA = 0;
	static final int IMAGE_SELECTION_FROM_GALLERY = 1;
	
	private static final String UI_EXTRA_URL = "com.cyvotia.app356595.UiExtra.URL";
	
	private static final String ACTIVITY_SAVED_STATE_ATTACHMENT_PICTURE_FILE_PATH = 
			"attachment_picture_file_path";	
}
