/*
 * Extends the base binding: it first runs BaseFragment's optional lookups, then requires
 * recycler_view and toolbar, so a layout lacking either fails to bind. BaseListFragment declares
 * its own toolbar field that hides BaseFragment's, so super.bind sets the base field and this
 * binder sets the subclass field; unbind clears both.
 */
package com.evlador.push.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.evlador.push.R;

public class BaseListFragment$$ViewBinder<T extends BaseListFragment> extends BaseFragment$$ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
		view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		target.recyclerView = null;
		target.toolbar = null;
	}
}
