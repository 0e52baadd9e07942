/*
 * Declares lookups that build ACBaseFragment views from a class name or an ACShowViewAction, plus
 * a mustache object lookup.
 */
package com.velvetro.acframework.fragment;

import com.velvetro.acframework.data.action.ACShowViewAction;

public interface ACViewFactory {
	Object getACMustacheObject(String clazzName);
	ACBaseFragment getView(String clazzName);
	ACBaseFragment getView(ACShowViewAction action);
}
