/*
 * Static state shared by all component subclasses: the application context, the SearchApi
 * singleton and a ResultObject that SearchComponent clones.
 */
package com.beltarel.dearfull.component;

import android.content.Context;

import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.api.SearchApi;
import com.beltarel.dearfull.bean.ResultObject;

public abstract class BaseComponent {

	protected static Context context;
	
	protected static SearchApi searchAPI = SearchApi.getInstance();

	protected static ResultObject resultComponent = new ResultObject();
	
	
	public BaseComponent() {
		// The static context stays null until some subclass is first constructed.
		context = AppApplication.getInstance();
	}
	
}
