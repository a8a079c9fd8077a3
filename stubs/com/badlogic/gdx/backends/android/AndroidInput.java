package com.badlogic.gdx.backends.android;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

/**
 * Part of the stand-in for libGDX's Android backend: Gdx.input. It keeps the input processor and
 * hands it the touches on the game view (first pointer, on the main looper); no sensors or keys.
 */
class AndroidInput extends MockInput implements View.OnTouchListener {

	InputProcessor processor;
	int x, y;
	boolean touched;

	@Override
	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	@Override
	public InputProcessor getInputProcessor() {
		return processor;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public boolean isTouched() {
		return touched;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		x = (int) event.getX();
		y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = true;
			if (processor != null) processor.touchDown(x, y, 0, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (processor != null) processor.touchDragged(x, y, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touched = false;
			if (processor != null) processor.touchUp(x, y, 0, 0);
			break;
		}
		return true;
	}
}
