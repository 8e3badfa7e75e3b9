/*
 * Shows a live step count: each step detector event adds one to steps and redraws the text. The
 * listener is registered in onResume and removed in onPause, so steps taken while the screen is
 * hidden are not counted. The count starts at 0 whenever the activity is created.
 */
package com.beltarel.dearfull.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.beltarel.dearfull.step.StepListener;

/**
 * 计步: counts the steps the step detector sensor reports while the screen is shown.
 */
public class StepActivity extends AppBaseActivity implements StepListener {

	private TextView stepText;
	/**
	 * Held only in memory and not saved in onSaveInstanceState, so a recreated activity starts
	 * again from 0.
	 */
	private int steps;
	private SensorManager sensorManager;

	private final SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// The step detector sends one event per detected step, so the event's values are not
			// read.
			onStep();
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("计步");
		stepText = new TextView(this);
		stepText.setGravity(Gravity.CENTER);
		stepText.setTextSize(28);
		setContentView(stepText);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Shows 步数: 0 before any sensor event arrives.
		passValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A device without a step detector just keeps showing 0.
		Sensor detector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		if (detector != null) {
			sensorManager.registerListener(sensorListener, detector, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(sensorListener);
	}

	@Override
	public void onStep() {
		steps++;
		passValue();
	}

	/**
	 * Shows the current count.
	 */
	@Override
	public void passValue() {
		stepText.setText("步数: " + steps);
	}
}
