package com.qd.smreader;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The host's part of LocalActivityManager, which Robolectric can't run: it creates the child activities of
 * an ActivityGroup and moves them with their parent's state, as Android does.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
	private final Set<String> resumedChildren = new HashSet<>();
	private Activity parent;
	private String current;
	private boolean resumed;

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		this.parent = parent;
	}

	@Implementation
	@SuppressWarnings("unchecked")
	protected Window startActivity(String id, Intent intent) {
		if (current != null && !current.equals(id)) {
			pause(current);
		}
		ActivityController<? extends Activity> child = children.get(id);
		boolean same = child != null && child.getIntent().filterEquals(intent);
		if (same && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
			pause(id);
			child.newIntent(intent);
		} else if (!same || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			if (child != null) {
				destroyActivity(id, true);
			}
			try {
				child = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			Shadows.shadowOf(child.get()).setParent(parent);
			// the id the child starts activities under, so that their results come back to it
			ReflectionHelpers.setField(child.get(), "mEmbeddedID", id);
			child.create().start().postCreate(null);
			children.put(id, child);
		}
		current = id;
		if (resumed) {
			resume(id);
		}
		return child.get().getWindow();
	}

	private void resume(String id) {
		if (resumedChildren.add(id)) {
			// a stopped child restarts first
			children.get(id).restart().resume();
		}
	}

	private void pause(String id) {
		if (resumedChildren.remove(id)) {
			children.get(id).pause();
		}
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : children.get(current).get();
	}

	@Implementation
	protected String getCurrentId() {
		return current;
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> child = children.get(id);
		return child == null ? null : child.get();
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		pause(id);
		ActivityController<? extends Activity> child = children.remove(id);
		if (child == null) {
			return null;
		}
		child.stop().destroy();
		if (id.equals(current)) {
			current = null;
		}
		return child.get().getWindow();
	}

	@Implementation
	protected void removeAllActivities() {
		dispatchDestroy(true);
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected Bundle saveInstanceState() {
		return null;
	}

	@Implementation
	protected void dispatchResume() {
		resumed = true;
		if (current != null) {
			resume(current);
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		resumed = false;
		if (current != null) {
			pause(current);
		}
	}

	@Implementation
	protected void dispatchStop() {
		for (String id : children.keySet()) {
			pause(id);
			children.get(id).stop();
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (String id : children.keySet().toArray(new String[0])) {
			destroyActivity(id, finishing);
		}
	}
}
