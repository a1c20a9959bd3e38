package com.tencent.ysdk.module;

import com.tencent.ysdk.libware.file.Logger;

// Stand-in for the vendor SDK's BaseModule: the base of the modules ModuleManager loads; init and start log the module.
public class BaseModule {
	String key;
	protected String moduleName;

	public BaseModule() {
	}

	public void init() {
		key = moduleName;
		Logger.info("YSDK_DOCTOR", moduleName + " init");
	}

	public void start() {
		Logger.info("YSDK_DOCTOR", moduleName + " start");
	}
}
