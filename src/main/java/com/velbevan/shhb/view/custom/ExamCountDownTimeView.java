/*
 * Counts a day, hour, minute and second duration down once a second on eight single-digit text
 * views. setTime or addTime split the duration into tens and units digits and show them, and from
 * then on the views' text is the countdown state. start schedules a Timer task that posts an empty
 * message each second, and the Handler runs countDown on the thread that created the view. When
 * every digit must borrow at once, the listener is notified, the display is zeroed and the timer
 * is stopped.
 */
package com.velbevan.shhb.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.interfaces.ICountDownListener;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class ExamCountDownTimeView extends LinearLayout {

	private TextView tv_day_decade;
	private TextView tv_day_unit;
	private TextView tv_hour_decade;
	private TextView tv_hour_unit;
	private TextView tv_min_decade;
	private TextView tv_min_unit;
	private TextView tv_sec_decade;
	private TextView tv_sec_unit;
	/**
	 * Set by setTime only; countDown changes the views, not these ints, so after the first tick
	 * they no longer match the display.
	 */
	private int day_decade;
	private int day_unit;
	private int hour_decade;
	private int hour_unit;
	private int min_decade;
	private int min_unit;
	private int sec_decade;
	private int sec_unit;
	/** 定时器对象 */
	private Timer timer;
	/** 上下文 */
	private Context context;

	public ExamCountDownTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.examcountdowntime, this);
		tv_hour_decade = (TextView) view.findViewById(R.id.tv_hour_decade);
		tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
		tv_day_decade = (TextView) view.findViewById(R.id.tv_day_decade);
		tv_day_unit = (TextView) view.findViewById(R.id.tv_day_unit);
		tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
		tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
		tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
		tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);

	}

	/**
	 * 设置接口
	 */
	ICountDownListener listener;

	public void setICountDownListener(ICountDownListener listener) {
		this.listener = listener;
	}

	// 开始倒计时
	public void start() {
		// The guard keeps repeated start calls from adding a second timer; stop nulls the field so
		// a later start can schedule again.
		if (timer == null) {
			timer = new Timer();
			// 定时任务
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// 发送空消息给handler，减小时间
					handler.sendEmptyMessage(0);
				}
			};
			// With zero delay the first decrement happens right after start, then one every 1000
			// ms.
			timer.schedule(task, 0, 1000);
		}
	}

	// 停止倒计时
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	// 收到消息时倒计时减一秒
	private Handler handler = new Handler() {
		// This Handler is bound to the Looper of the thread that built the view, so each tick
		// changes the views there rather than on the Timer's own thread.
		public void handleMessage(Message msg) {
			ExamCountDownTimeView.this.countDown();
		};
	};

	// 加时,天、时、分、秒
	public void addTime(int second) {
		// Example: 90061 s gives minute 1501, hour 25 and day 1, then remainders second 1, minute
		// 1 and hour 1, so setTime(1, 1, 1, 1); totals of 365 days or more make setTime throw.
		int minute = second / 60;
		int hour = minute / 60;
		int day = hour / 24;
		Log.e("小时", day + "");
		Log.e("小时", second % 24 + "");
		second = second % 60;
		minute = minute % 60;
		hour = hour % 24;
		setTime(day, hour, minute, second);
	}

	// 设置时间
	public void setTime(int day, int hour, int min, int sec) {
		// Out-of-range values throw before any digit field is changed.
		if (day >= 365 || hour >= 24 || min >= 60 || sec >= 60 || day < 0
				|| hour < 0 || min < 0 || sec < 0) {
			throw new RuntimeException(
					"Time format is error,please check out your code");
		} else {
			// Example: hour 17 gives 1 and 7; day 123 gives a tens value of 12 and a units value
			// of 3.
			day_decade = day / 10;
			day_unit = day - day_decade * 10;
			hour_decade = hour / 10;
			hour_unit = hour - hour_decade * 10;
			min_decade = min / 10;
			min_unit = min - min_decade * 10;
			sec_decade = sec / 10;
			sec_unit = sec - sec_decade * 10;
		}
		timeClean();

	}

	// 刷新显示时间
	private void timeClean() {
		tv_day_decade.setText(day_decade + "");
		tv_day_unit.setText(day_unit + "");
		tv_hour_decade.setText(hour_decade + "");
		tv_hour_unit.setText(hour_unit + "");
		tv_min_decade.setText(min_decade + "");
		tv_min_unit.setText(min_unit + "");
		tv_sec_decade.setText(sec_decade + "");
		tv_sec_unit.setText(sec_unit + "");
	}

	/**
	 * 每秒减一，所有位都需要借位时倒计时结束
	 */
	public Boolean countDown() {
		// 如果计时结束
		if (isCarry4Unit(tv_sec_unit) && isCarry4Decade(tv_sec_decade)
				&& isCarry4Unit(tv_min_unit) && isCarry4Decade(tv_min_decade)
				&& isDay4Unit(tv_hour_unit) && isDay4Decade(tv_hour_decade)
				&& isDay4Unit(tv_day_unit) && isDay4Decade(tv_day_decade))

		{

			// Reached only when the && chain above, stepping from the seconds units upward and
			// continuing only while a digit wraps, found every digit at 0. Example: 00:01:00 wraps
			// both seconds digits, drops the minutes units to 0 and stops there, showing 00:00:59.
			if (listener != null) {
				listener.CountDownFinishListener();
			}
			// 初始化
			tv_day_decade.setText("0");
			// Replaces the maximum values that the final borrow wrote with zeros.
			tv_day_unit.setText("0");
			tv_hour_decade.setText("0");
			tv_hour_unit.setText("0");
			tv_min_decade.setText("0");
			tv_min_unit.setText("0");
			tv_sec_decade.setText("0");
			tv_sec_unit.setText("0");

			stop();
			// Completion is reported through the listener; false is returned on both paths.
			return false;
		}
		return false;
	}

	/**
	 * Tens digit of minutes or seconds: wraps 0 to 5 and returns true as a borrow into the next
	 * digit. The text must parse as an integer.
	 */
	private boolean isCarry4Decade(TextView textView) {
		Integer max = 5;
		int temp = Integer.valueOf(textView.getText().toString());
		temp = temp - 1;
		if (temp < 0) {
			textView.setText(max + "");
			return true;
		} else {
			textView.setText(temp + "");
		}
		return false;
	}

	/**
	 * Units digit of minutes or seconds: wraps 0 to 9 and returns true as a borrow.
	 */
	private boolean isCarry4Unit(TextView textView) {
		Integer max = 9;
		int temp = Integer.valueOf(textView.getText().toString());
		temp = temp - 1;
		if (temp < 0) {
			textView.setText(max + "");
			return true;
		} else {
			textView.setText(temp + "");
		}
		return false;
	}

	/**
	 * Runs on the hour units before the hour tens changes, so the tens text read here is still the
	 * old value: 10 becomes 09, and 00 becomes 23.
	 */
	private boolean isDay4Unit(TextView textView) {
		// The hour units digit wraps to 3 when its tens digit is 0 (00 to 23); otherwise units digits wrap to 9.
		Integer max = (textView == tv_hour_unit
				&& "0".equals(tv_hour_decade.getText().toString())) ? 3 : 9;
		int temp = Integer.valueOf(textView.getText().toString());
		temp = temp - 1;
		if (temp < 0) {
			textView.setText(max + "");
			return true;
		} else {
			textView.setText(temp + "");
		}
		return false;
	}

	/**
	 * Tens digit of hours and days: wraps 0 to 2 and returns true as a borrow.
	 */
	private boolean isDay4Decade(TextView textView) {
		Integer max = 2;
		int temp = Integer.valueOf(textView.getText().toString());
		temp = temp - 1;
		if (temp < 0) {
			textView.setText(max + "");
			return true;
		} else {
			textView.setText(temp + "");
		}
		return false;
	}
}
