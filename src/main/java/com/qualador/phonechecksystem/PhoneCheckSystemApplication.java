/*
 * Holds the phone-check session's product property state in static fields and starts app-wide
 * services when the process launches. Property lists are filled by updateProductProperties or
 * setProductProperties. applyAppSelection then marks which properties the app answers itself,
 * first from selectedValueIds and then by automatic rules. The index, count and unselected-list
 * methods read those flags to find the properties left to the user. All of this state is static
 * and shared by every caller, with no synchronization, while onCreate sets up the crash handler,
 * dependency setup, checker manager, analytics and tracking.
 */
package com.qualador.phonechecksystem;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qualador.aihuishoulibrary.BaseApplication;
import com.qualador.aihuishoulibrary.model.AppTestItem;
import com.qualador.aihuishoulibrary.model.CategoryBrand;
import com.qualador.aihuishoulibrary.model.ProductCategory;
import com.qualador.aihuishoulibrary.model.ProductProperty;
import com.qualador.aihuishoulibrary.model.ProductPropertyDetailItem;
import com.qualador.phonechecksystem.util.CheckHelper;
import com.qualador.phonechecksystem.util.LogTagHelper;
import com.qualador.phonechecksystem.util.TestSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.piwik.sdk.e_2;
import org.piwik.sdk.Tracker;

public class PhoneCheckSystemApplication extends BaseApplication implements androidx.work.Configuration.Provider {
	private static String logTag = LogTagHelper.getTag(PhoneCheckSystemApplication.class);

	/**
	 * 
	 *	全局共用的context
	 */
	private static Context appContext = null;
	/**
	 * 
	 *	所有属性
	 */
	private static List<ProductProperty> productProperties = new ArrayList<ProductProperty>();
	
	/**
	 * Value ids that applyAppSelection matches against each property's price values.
	 * setSelectedValueIds copies into this list instead of replacing it, so the field stays
	 * non-null and a reference from getSelectedValueIds stays current.
	 */
	private static List<Integer> selectedValueIds = new ArrayList<Integer>();
	
	/**
	 * 
	 *	二级属性 
	 */
	private static List<ProductProperty> secondaryProductProperties = new ArrayList<ProductProperty>();
	private static List<AppTestItem> appTestItems = new ArrayList<>();
	
	private static List<ProductCategory> productCategories = new ArrayList<ProductCategory>();
	private static Map<String, List<CategoryBrand>> categoryBrandMap = new HashMap<String, List<CategoryBrand>>();

	/**
	 * Returns the position of the property among only the properties not selected by the app, or
	 * -1 if it is absent, app-selected, or the list is null. For example, with [A app-selected, B
	 * manual, C manual id 7], asking for 7 skips A, counts B, and returns 1.
	 */
	public static int getManualPropertyIndex(int productPropertyId) {
		int index = 0;
		if (productProperties != null) {
			boolean isFound = false;
			for (ProductProperty productProperty : productProperties) {
				if (productProperty.isSelectedByApp()) {
					continue;
				}else{
					if (productProperty.getId() == productPropertyId) {
						isFound = true;
						break;
					}
					index++;
				}
				
			}		
			if (!isFound) {
				index = -1;
			}
		}else{
			index = -1;
		}
		Log.d(logTag, "getIndexInManualProdcutPropertyList index = "+ index);
		return index;
	}
	public static Context getAppContext2() {
		return appContext;
	}

	/**
	 * Collects the properties the user must still answer, in list order: every property not
	 * selected by the app. When isAll is true it also adds the app-selected ones whose selection
	 * did not come from a mapped value id. A new list is built each call, so changing its entries
	 * does not change the stored list.
	 */
	public static List<ProductProperty> getUnselectedProperties(boolean isAll) {
		List<ProductProperty> list = new ArrayList<ProductProperty>();
		if (productProperties != null) {
			for (ProductProperty pp: productProperties) {
				if (!pp.isSelectedByApp()) {
					list.add(pp);
				}
				
				if (isAll) {
					if (pp.isSelectedByApp() && !pp.isSelectedByAppByMapped()) {
						list.add(pp);
					}
					
				}
				
			}
		}

		return list;
	}
	public static void setProductProperties(
			List<ProductProperty> productProperties) {
		PhoneCheckSystemApplication.productProperties = productProperties;
	}
	
	public static List<ProductProperty> getProductProperties() {
		return productProperties;
	}
	
	/**
	 * Copies the given properties into the existing list rather than replacing it, so a list
	 * obtained earlier from getProductProperties sees the new contents; setProductProperties, by
	 * contrast, swaps the reference. A null argument leaves the list empty.
	 */
	public static void updateProductProperties(List<ProductProperty> productProperties) {
		if (PhoneCheckSystemApplication.productProperties == null) {
			PhoneCheckSystemApplication.productProperties = new ArrayList<ProductProperty>();
		}
		PhoneCheckSystemApplication.productProperties.clear();
		if (productProperties != null) {
			PhoneCheckSystemApplication.productProperties.addAll(productProperties);
		}
		
		// Properties without price values are dropped after copying. They are collected first
		// because removing inside the for-each loop would throw ConcurrentModificationException.
		List<ProductProperty> removeList = new ArrayList<ProductProperty>();
		for (ProductProperty pp: PhoneCheckSystemApplication.productProperties) {
			if (pp.getPricePropertyValues() == null) {
				removeList.add(pp);
			}
		}
		if (removeList.size() > 0) {
			PhoneCheckSystemApplication.productProperties.removeAll(removeList);
		}
	}
	
	public static List<ProductProperty> getSecondaryProductProperties() {
		return secondaryProductProperties;
	}
	public static void setSecondaryProductProperties(
			List<ProductProperty> secondaryProductProperties) {
		PhoneCheckSystemApplication.secondaryProductProperties = secondaryProductProperties;
	}
	
	public static List<AppTestItem> getAppTestItems() {
		return appTestItems;
	}
	/**
	 * Same copy-then-filter steps as updateProductProperties, applied to the secondary property
	 * list.
	 */
	public static void updateSecondaryProductProperties(List<ProductProperty> secondaryProductProperties) {
		if (PhoneCheckSystemApplication.secondaryProductProperties == null) {
			PhoneCheckSystemApplication.secondaryProductProperties = new ArrayList<ProductProperty>();
		}
		PhoneCheckSystemApplication.secondaryProductProperties.clear();
		if (secondaryProductProperties != null) {
			PhoneCheckSystemApplication.secondaryProductProperties.addAll(secondaryProductProperties);
		}
		
		List<ProductProperty> removeList = new ArrayList<ProductProperty>();
		for (ProductProperty pp: PhoneCheckSystemApplication.secondaryProductProperties) {
			if (pp.getPricePropertyValues() == null) {
				removeList.add(pp);
			}
		}
		if (removeList.size() > 0) {
			PhoneCheckSystemApplication.secondaryProductProperties.removeAll(removeList);
		}
	}
	/**
	 * Returns the live list, so changes made by the caller alter what applyAppSelection uses.
	 */
	public static List<Integer> getSelectedValueIds() {
		return selectedValueIds;
	}
	public static void setSelectedValueIds(List<Integer> selectedValueIds) {
		if (PhoneCheckSystemApplication.selectedValueIds == null) {
			PhoneCheckSystemApplication.selectedValueIds = new ArrayList<Integer>();
		}
		PhoneCheckSystemApplication.selectedValueIds.clear();
		if (selectedValueIds != null) {
			PhoneCheckSystemApplication.selectedValueIds.addAll(selectedValueIds);
		}
	}

	/**
	 * Counts app-selected properties; together with getManualSelectedCount the two results add up
	 * to the size of the property list.
	 */
	public static int getAppSelectedCount() {
		int manualCount = 0, appCount = 0;
		if (productProperties != null) {
			for (ProductProperty productProperty:productProperties) {	
				if (productProperty.isSelectedByApp()) {
					appCount++;
				}else {
					manualCount++;
				}
			}
		}
		
		Log.d(logTag, "appCount = "+ appCount+", manualCount = "+ manualCount);
		return appCount;
	}
	
	public static void setProductCategories(
			List<ProductCategory> productCategories) {
		PhoneCheckSystemApplication.productCategories = productCategories;
	}
	
	/**
	 * Counts the properties not selected by the app, which are the ones left for the user to
	 * answer.
	 */
	public static int getManualSelectedCount() {
		int manualCount = 0, appCount = 0;
		if (productProperties != null) {
			for (ProductProperty productProperty:productProperties) {	
				if (productProperty.isSelectedByApp()) {
					appCount++;
				}else {
					manualCount++;
				}
			}
		}
		
		Log.d(logTag, "appCount = "+ appCount+", manualCount = "+ manualCount);
		return manualCount;
	}
	
	/**
	 * Recomputes the app selection from scratch, so it should run after the property list and
	 * selectedValueIds are set. Flags are cleared first so a property selected in an earlier run
	 * stays manual unless it is matched again.
	 */
	public static void applyAppSelection() {
		int manualCount = 0, appCount = 0;
		if (productProperties != null) {
			for (ProductProperty productProperty:productProperties) {
				productProperty.setIsSelectedByApp(false);
			}
			// For each selected value id, any property that lists that id among its price values
			// is marked as mapped. The break only leaves that property's value loop, so one id can
			// mark several properties.
			for (Integer integer: selectedValueIds) {
				for (ProductProperty productProperty:productProperties) {
					List<ProductPropertyDetailItem> priceProductPropertyValues = productProperty.getPricePropertyValues();
					if (priceProductPropertyValues != null) {
						for(ProductPropertyDetailItem productPropertyDetailItem:priceProductPropertyValues) {
							if (productPropertyDetailItem.getId() == integer) {
								productProperty.setIsSelectedByApp(true);
								productProperty.setIsSelectedByAppByMapped(true);
								
								// The first stored value is replaced by the id: [3] with id 9
								// becomes [9]. A missing or empty list is created and attached to
								// the property before the add.
								List<Integer> selectedPropertyValues = productProperty.getSelectedPropertyValues();
								if (selectedPropertyValues != null && selectedPropertyValues.size()>0) {
									selectedPropertyValues.remove(0);
								}else {
									selectedPropertyValues = new ArrayList<Integer>();
									productProperty.setSelectedPropertyValues(selectedPropertyValues);
								}
								selectedPropertyValues.add(integer);
								break;
							}
						}

					}	
				}
			}
			
			// Failures in the automatic rules are printed and swallowed, so the counting and
			// logging below still run with the flags set up to that point.
			try {
			
				// Properties still manual get automatic choices. A property with exactly one price
				// value takes it and is marked as not mapped, so getUnselectedProperties(true)
				// still returns it. Otherwise, names containing the storage-capacity or model text
				// are passed to CheckHelper.
				if (productProperties != null) {
					//自动选择一些属性
					for (ProductProperty productProperty:productProperties) {
						if (!productProperty.isSelectedByApp()) {
							Log.d(logTag, "pp name: "+ productProperty.getName());
							List<ProductPropertyDetailItem> priceProductPropertyValues = productProperty.getPricePropertyValues();
							
							if (priceProductPropertyValues != null && priceProductPropertyValues.size() == 1) {
								productProperty.setIsSelectedByApp(true);
								productProperty.setIsSelectedByAppByMapped(false);
								List<Integer> selectedPropertyValues = productProperty.getSelectedPropertyValues();
								if (selectedPropertyValues != null && selectedPropertyValues.size()>0) {
									selectedPropertyValues.remove(0);
								}else {
									selectedPropertyValues = new ArrayList<Integer>();
									productProperty.setSelectedPropertyValues(selectedPropertyValues);
								}
								selectedPropertyValues.add(priceProductPropertyValues.get(0).getId());
							}else if (productProperty.getName() != null 
									&& productProperty.getName().contains("存储容量")) {
								
								CheckHelper.selectStorageCapacity(productProperty);
							}
							else if (productProperty.getName() != null && productProperty.getName().contains("型号")) {
								CheckHelper.selectModel(productProperty);
							}
						}
					}					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Logs which side each property ended on, with the totals; the counts are not
			// returned.
			if (productProperties != null) {
				for (ProductProperty productProperty:productProperties) {
					if (productProperty.isSelectedByApp()) {
						Log.d(logTag, "App: "+ productProperty.getName());
						appCount++;
					}else {
						Log.d(logTag, "Manual: "+ productProperty.getName());
						manualCount++;
					}
				}
			}
			
			Log.d(logTag, "appCount = "+ appCount+", manualCount = "+ manualCount);
		}
	}
	
	/**
	 * Resets every property's chosen values to null while leaving the selection flags unchanged,
	 * so applyAppSelection will create fresh value lists on its next run.
	 */
	public static void clearSelectedPropertyValues() {
		List<Integer> ppValueIds = new ArrayList<Integer>();
		if (productProperties != null) {
			for (ProductProperty productProperty:productProperties) {
				if (productProperty != null) {
					productProperty.setSelectedPropertyValues(null);
				}
			}
		}
	}
	
	public static List<ProductCategory> getProductCategories() {
		return productCategories;
	}

	/** WorkManager starts on its first use with this configuration (the uploads' workers). */
	@Override
	public androidx.work.Configuration getWorkManagerConfiguration() {
		return new androidx.work.Configuration.Builder().build();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(logTag, "onCreate");
		app.core.CrashHandler.InstanceHolder.INSTANCE.getHandler().init(this);
		// appContext is only assigned here, so getAppContext2 returns null until onCreate has run.
		appContext = getApplicationContext();
		com.qualador.phonechecksystem.di.AppInitializer.init(this);
		com.qualador.phonechecksystem.sdk.CheckerManager.INSTANCE.init(this);
		try {
			// A missing key makes getBoolean return false, and a manifest without meta-data leaves
			// metaData null. The resulting exception is caught so startup continues.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);  
			Boolean isDebug = appInfo.metaData.getBoolean("BUGLY_ENABLE_DEBUG");
			
			Log.d(logTag," isDebug: "+ isDebug);
		} catch (Exception e) { 
			e.printStackTrace();
		}  
		
		// NoClassDefFoundError is caught as well as Exception, so startup continues when the
		// analytics classes are absent at runtime.
		try {
			
			// 初始化 SDK
			com.analytics.agent.StatsAgent.setScenarioType(this, com.analytics.agent.StatsAgent.ScenarioType.E_UM_NORMAL);
		}catch (NoClassDefFoundError e) {
			
		}
		catch (Exception e) {
		}
		
		setTrackerId(12);
		// Statistics are sent through the tracker only when tracking is enabled in TestSettings
		// and getTracker returns a tracker.
		if (TestSettings.trackingEnabled) {
			Tracker tracker = getTracker();
			if (tracker != null) {
		        
				// 通过跟踪器发送统计数据
		        e_2.a().b().a(tracker);
			}
		}
	}
}
