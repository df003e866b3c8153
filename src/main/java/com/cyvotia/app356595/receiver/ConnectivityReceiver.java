/*
 * Broadcast receiver that sets the app-wide connectivity module's state on each broadcast it gets:
 * AIRPLANE_MODE when airplane mode is on, CONNECTED otherwise.
 */
package com.cyvotia.app356595.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.session2.ConnectionState;
import com.cyvotia.app356595.session2.ConnectivityModule;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityModule connectivityModule = AppContext.getInstance().getConnectivityModule();
        
        // The intent's contents are not read; only the airplane-mode check picks the state, and
        // the module is fetched from the AppContext singleton on every broadcast.
        if(NetworkUtils.isAirplaneModeOn(context)) {
            TrackerModule.getLogger().log("Airplane mode on");
            connectivityModule.setState(ConnectionState.AIRPLANE_MODE);
        }
        else {
            connectivityModule.setState(ConnectionState.CONNECTED);
        }
    }

}
