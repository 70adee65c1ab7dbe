/*
 * Model implementing PlaySingModel on top of BaseModel and a repository manager; onDestroy runs
 * the base teardown and then drops its Gson and Application references.
 */
package com.obtara.module.play.mvp.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.obtara.module.play.contract2.PlaySingModel;

public class PublishWorkActivityModel extends BaseModel implements PlaySingModel {

	Gson mGson;
	Application mApplication;

	public PublishWorkActivityModel(IRepositoryManager repositoryManager) {
		super(repositoryManager);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.mGson = null;
		this.mApplication = null;
	}
}
