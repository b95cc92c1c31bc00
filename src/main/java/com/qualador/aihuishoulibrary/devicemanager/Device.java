/*
 * Mutable holder for one connected device's identity, hardware figures and setup flags. Every
 * field has a plain getter and setter with no validation. Until set, type and state are UNKNOWN,
 * the name is the text UNKNOWN, sizes are 0 and identifiers are null. Subclasses such as
 * AndroidDevice fix the type in their constructor.
 */
package com.qualador.aihuishoulibrary.devicemanager;

public class Device {
	/**
	 * mState starts at UNKNOWN, not NONE, and setDeviceState accepts any value without checking
	 * the transition.
	 */
	public enum DEVICE_STATE{
		NONE,
		NOT_PLUG_IN, //不插入，断开
		UNKNOWN,
		OFFLINE,
		AUTH,
		ONLINE
	}
	public enum DEVICE_TYPE{
		UNKNOWN,	// not recognized
		ANDROID,
		IOS
	}
	protected boolean mIsPortForwarded = false;
	protected boolean mIsAppInstalled = false;
	protected DEVICE_TYPE mType = DEVICE_TYPE.UNKNOWN;
	protected DEVICE_STATE mState = DEVICE_STATE.UNKNOWN;
	/**
	 * Unlike the other fields it is private, so subclasses change it only through setName.
	 */
	private String mName = "UNKNOWN";
	
	protected String mBrand;
	protected String mProductModel;
	
	protected String mBTAddress = null;
	protected String mWIFIAddress = null;
	protected String mIMEI1 = null;
	protected String mIMEI2 = null;
	protected String mMEID = null;
	
	
	
	protected String mOSVersion = null;
	
	
	protected long mDiskSize = 0;
	protected long mRAMSize = 0;
	
	/**
	 * Boxed, so these stay null until set; unboxing what getVID or getPID returns into an int
	 * would then throw NullPointerException.
	 */
	protected Integer mVID; 
	protected Integer mPID;
	
	
	
	public String getBTAddress() {
		return mBTAddress;
	}


	public String getBrand() {
		return mBrand;
	}
	
	

	public DEVICE_STATE getDeviceState() {
		return mState;
	}


	public DEVICE_TYPE getDeviceType() {
		return mType;
	}

	 public long getDiskSize(){
		 return mDiskSize;
	 }

	public String getIMEI1() {
		return mIMEI1;
	}


	public String getIMEI2() {
		return mIMEI2;
	}


	public String getMEID() {
		return mMEID;
	}


	public String getName() {
		return mName;
	}


	public String getOSVersion() {
		return mOSVersion;
	}


	public Integer getPID() {
		return mPID;
	}


	public String getProductModel() {
		return mProductModel;
	}
    
    public long getRAMSize(){
   	 return mRAMSize;
    }

	public Integer getVID() {
		return mVID;
	}


	public String getWIFIAddress() {
		return mWIFIAddress;
	}


	public boolean isAppInstalled() {
		return mIsAppInstalled;
	}


	public boolean isPortForwarded() {
		return mIsPortForwarded;
	}


	public void setBTAddress(String bTAddress) {
		mBTAddress = bTAddress;
	}


	public void setBrand(String brand) {
		mBrand = brand;
	}


	public void setDeviceState(DEVICE_STATE state) {
		mState = state;
	}


	public void setDeviceType(DEVICE_TYPE type) {
		mType = type;
	}


	public void setDiskSize(long diskSize) {
		mDiskSize = diskSize;
	}


	public void setIMEI1(String iMEI1) {
		mIMEI1 = iMEI1;
	}


	public void setIMEI2(String iMEI2) {
		mIMEI2 = iMEI2;
	}


	public void setIsAppInstalled(boolean isAppInstalled) {
		mIsAppInstalled = isAppInstalled;
	}


	public void setIsPortForwarded(boolean isPortForwarded) {
		mIsPortForwarded = isPortForwarded;
	}


	public void setMEID(String mEID) {
		mMEID = mEID;
	}


	public void setName(String name) {
		mName = name;
	}


	public void setOSVersion(String oSVersion) {
		mOSVersion = oSVersion;
	}


	public void setPID(Integer pID) {
		mPID = pID;
	}


	public void setProductModel(String productModel) {
		mProductModel = productModel;
	}


	public void setRAMSize(long rAMSize) {
		mRAMSize = rAMSize;
	}


	public void setVID(Integer vID) {
		mVID = vID;
	}


	public void setWIFIAddress(String wIFIAddress) {
		mWIFIAddress = wIFIAddress;
	}
}
