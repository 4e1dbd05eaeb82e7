/*
 * Runs one KDevice's part-code analysis on its own thread and records the outcome only through
 * flags on that shared device object: componentInfoReady for success and checkComplete for having
 * finished.
 */
package com.symetro.emenu.util;

import org.json.JSONException;

final class DeviceAnalysisThread extends Thread {
    private final KDevice device;
    
    DeviceAnalysisThread(KDevice device) {
    	this.device = device;
    }
    
    @Override
    public final void run() {
        // No analysis without a part code or with a nonzero checkStatus, yet checkComplete is
        // still set on this early path.
        if (device.partCode == null || device.checkStatus != 0) {
        	device.checkComplete = true;
            return;
        }
        
        try {
            device.analysisPartCode();
            device.componentInfoReady = true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ComponentException e) {
            e.printStackTrace();
            return;
        } finally {
        	// The finally block also runs after the return in the ComponentException branch, so
        	// checkComplete ends true on every path.
        	device.checkComplete = true;
        }
    }
}
