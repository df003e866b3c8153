/*
 * Turns the user's pick in the attachment dialog into an image request: the gallery item starts a
 * media picker, and any other item starts the camera, which writes into the activity's camera
 * file. The results come back to the activity under the matching request code.
 */
package com.cyvotia.app356595.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentSourceListener implements DialogInterface.OnClickListener {
	private String galleryItemText;
	private MessagePostageActivity activity;
	private CharSequence[] items;
			
	AttachmentSourceListener(
			final MessagePostageActivity activity,
			final CharSequence[] items,
			final String galleryItemText
		) {
		
		this.activity = activity;
		this.items = items;
		this.galleryItemText = galleryItemText;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Matches by item text rather than index, so the gallery string passed in must equal the
		// dialog's gallery entry.
		if (items[which].equals(galleryItemText)) {
	        activity.startActivityForResult(
	        		new Intent(
	        			Intent.ACTION_PICK,
	        			android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
	        		),
	        		MessagePostageActivity.IMAGE_SELECTION_FROM_GALLERY
	        	);
	        
		} else {
			Intent chooseFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri outputUri = Uri.fromFile(activity.cameraPictureFile);
			
			chooseFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			
			activity.startActivityForResult(
				chooseFromCameraIntent,
				MessagePostageActivity.IMAGE_SELECTION_FROM_CAMERA
			);
		}
	}
}
