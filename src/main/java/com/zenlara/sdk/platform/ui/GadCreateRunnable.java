package com.zenlara.sdk.platform.ui;

import com.zenlara.sdk.platform.log.Logger;

class GadCreateRunnable implements Runnable {  
    final PBaseAd owner;  
    GadCreateRunnable (PBaseAd owner) {  
    	this.owner = owner;
    }  
    /**
     * Runs gadCreate on the owner and logs any exception so it does not escape run.
     */
    @Override
    public void run () {  
    	try {
    		owner.gadCreate();
    	} catch (Exception e) {
			e.printStackTrace();
			Logger.logException("PBaseAd", e);
		}
    }  
}
