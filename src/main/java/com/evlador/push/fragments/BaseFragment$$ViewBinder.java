package com.evlador.push.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evlador.push.R;

public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findOptionalView(source, R.id.toolbar, null);
		((BaseFragment) target).toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
		view = (View) finder.findOptionalView(source, R.id.toolbar_title, null);
		target.titleTextView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleTextView'");
		view = (View) finder.findOptionalView(source, R.id.back, null);
		target.backInToolbar = view;
	}

	@Override
	public void unbind(T target) {
		((BaseFragment) target).toolbar = null;
		target.titleTextView = null;
		target.backInToolbar = null;
	}
}
