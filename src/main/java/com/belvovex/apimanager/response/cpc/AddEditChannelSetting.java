/*
 * Plain holder for one item of a response's data array: the channel_settings_id value and the
 * status text, filled by AddEditCustomerSettingsResponseObject.
 */
package com.belvovex.apimanager.response.cpc;

public class AddEditChannelSetting {

		public String status;
	 public int channelSettingId;
	    


	    public int getChannelSettingId() {
	        return channelSettingId;
	    }

	    public String getStatus() {
	        return status;
	    }

	    public void setChannelSettingId(int channelSettingId) {
	        this.channelSettingId = channelSettingId;
	    }

	    public void setStatus(String status) {
	        this.status = status;
	    }
	   	    
	   
}
