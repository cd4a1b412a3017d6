/*
 * Binds BaseFragment's toolbar, title and back views from the given source by id, and clears them
 * again on unbind. Each lookup is optional, so a layout lacking one of these ids leaves that field
 * null instead of failing; the back view is stored as a plain View without a cast.
 */
package com.evlador.push.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.evlador.push.R;

public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findOptionalView(source, R.id.toolbar, null);
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
		view = finder.findOptionalView(source, R.id.toolbar_title, null);
		target.titleTextView = finder.castView(view, R.id.toolbar_title, "field 'titleTextView'");
		view = finder.findOptionalView(source, R.id.back, null);
		target.backInToolbar = view;
	}

	@Override
	public void unbind(T target) {
		target.toolbar = null;
		target.titleTextView = null;
		target.backInToolbar = null;
	}
}
