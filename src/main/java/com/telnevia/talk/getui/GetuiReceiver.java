/*
 * Broadcast receiver for push-SDK events that forwards them to DataService as start-service
 * intents. Each intent carries a "cmdid" that tells the service which kind of data it holds.
 */
package com.telnevia.talk.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telnevia.talk.core.DataService;

public class GetuiReceiver extends BroadcastReceiver implements DataService.CommandCode {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdk", "onReceive");
		// 10001 carries pass-through payload data, 10002 carries the client id, and any other
		// action is ignored.
		switch (bundle.getInt("action")) {
	    	case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                
                // Without a payload nothing is forwarded, so the task and message ids are dropped
                // too.
                if (payload != null) {
                	Intent dataIntent = new Intent(context, DataService.class);
                	dataIntent.putExtra("payload", payload);
                	dataIntent.putExtra("taskid", taskid);
                	dataIntent.putExtra("messageid", messageid);
                	// Command id 3 marks a payload; DataService reads the payload, taskid and
                	// messageid extras.
                	dataIntent.putExtra("cmdid", 3);
                	context.startService(dataIntent);
                }
                
	    		break;
	    	case 10002:
	    		String cid = bundle.getString("clientid");
	    		Intent clientidIntent = new Intent(context, DataService.class);
	    		clientidIntent.putExtra("cid", cid);
	    		// Command id 1 marks a client-id update; the id may be null if the extra is
	    		// absent.
	    		clientidIntent.putExtra("cmdid", 1);
	    		context.startService(clientidIntent);
	    		break;
	    	default:
	    		break;
    	}
	}
}
