/*
 * Runs a timed exam. It reads the exam parameters from the launching Intent, starts a countdown of
 * subjectTime minutes plus a one-second Timer that counts elapsed seconds, and requests the
 * questions through ExamService. Replies reach mHandler: msg.what picks the request (questions or
 * score submission) and msg.arg1 picks the outcome, 1 for success and 2 for failure. The score is
 * submitted in one of two ways. When the countdown ends, it sends the last score the question view
 * reported. When the question view signals that answering is finished, it sends the score passed
 * with that signal. A successful submission shows a score dialog whose confirm button closes the
 * screen.
 */
package com.velbevan.shhb.view.activity.mine.examination;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.ExamService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.interfaces.ICountDownListener;
import com.velbevan.shhb.interfaces.ICustomDialogListener;
import com.velbevan.shhb.interfaces.IExamLisetner;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.CustomDialog;
import com.velbevan.shhb.view.custom.DialogCustomUtils;
import com.velbevan.shhb.view.custom.ExamCountDownTimeView;
import com.velbevan.shhb.view.custom.ExamCustomView;
import com.velbevan.shhb.view.custom.YtoolsBar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class ExamSubjectActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.mExamCountDownTimeView)
    ExamCountDownTimeView mExamCountDownTimeView;
    @ViewInject(R.id.mExamCustomView)
    ExamCustomView mExamCustomView;
    @ViewInject(R.id.tvSub)
    TextView tvSub;
    /**
     * These msg.what tags are passed to ExamService and come back on mHandler to route each reply.
     */
    private final int TAGEXAMSUB = 1;//考题
    private final int TAGEXAMCOMMIT = 2;//提交
    CustomDialog customDialog;
    /**
     * Updated on each setCommitLisetener callback and read when the countdown runs out. If time
     * expires before any answer is reported, 0 is submitted.
     */
    private int score = 0;
    int subjectTime = 0;
    /**
     * Seconds elapsed since initDate. It is sent with every submission as the time used.
     */
    int stopTime = 0;
    Timer timer;
    /**
     * Stays "" when the launcher passed no agency id. It is forwarded unchanged to submintScore.
     */
    String AgencyId = "";

    @Override
    protected int getContentId() {
        return R.layout.activity_exam_subject;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * @param examId 考试id
     */
    public static void startExamSubjectActivity(Activity activity, int examId, int typeId, int score, int subjectTime) {
        // examId is widened to long because initDate's callers read it with getLongExtra, which
        // returns the default 0 for an int extra. This overload puts no AgencyId, so AgencyId ends
        // up "".
        activity.startActivity(new Intent(activity, ExamSubjectActivity.class)
                .putExtra("examId", (long) examId)
                .putExtra("typeId", typeId)
                .putExtra("score", score)
                .putExtra("subjectTime", subjectTime)
        );
        AnimationUtils.animPage(activity, 0);
    }

    public static void startExamSubjectActivity(Activity activity, Long examId, int typeId, int score, int subjectTime, String AgencyId) {
        // Overload that also carries AgencyId. ExaminationActivity launches exams through this
        // one.
        activity.startActivity(new Intent(activity, ExamSubjectActivity.class)
                .putExtra("examId", examId)
                .putExtra("typeId", typeId)
                .putExtra("score", score)
                .putExtra("subjectTime", subjectTime)
                .putExtra("AgencyId", AgencyId)
        );
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("公司规章制度");
        customDialog = CustomDialog.getIntance(this);
    }


    @Override
    protected void initDate() {
        // A missing or empty AgencyId extra is normalized to "".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("AgencyId"))) {
            AgencyId = getIntent().getStringExtra("AgencyId");
        } else {
            AgencyId = "";
        }
        timer = new Timer();
        // subjectTime is in minutes, and the default is the field's 0, so a missing extra gives a
        // zero-length countdown. For example, 30 becomes addTime(1800) seconds.
        subjectTime = getIntent().getIntExtra("subjectTime", subjectTime);
        mExamCountDownTimeView.addTime(subjectTime * 60);
        mExamCountDownTimeView.start();
        // The elapsed-seconds timer starts before the questions arrive, so stopTime also counts
        // loading time.
        getTimeSecend();
        loadingProgress.show();
        // The reply comes back as TAGEXAMSUB, and getSubject dismisses loadingProgress whichever
        // way it turns out.
        ExamService.getExamSubject(this, TAGEXAMSUB, getIntent().getIntExtra("typeId", 0), "5", mHandler);
    }

    private void getTimeSecend() {
        // First tick fires immediately (delay 0), then every 1000 ms. Each increment is posted to
        // the UI thread, so stopTime only changes on the main thread, where submissions read it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        stopTime++;
                        LogUtil.d("倒计时：" + stopTime);
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mExamCountDownTimeView.setICountDownListener(new ICountDownListener() {
            @Override
            public void CountDownFinishListener() {

                // The timer is cancelled first so the stopTime sent is final. The submitted score
                // is the field, that is, the last value from setCommitLisetener.
                timer.cancel();
                loadingProgress.show();
                ExamService.submintScore(ExamSubjectActivity.this, TAGEXAMCOMMIT, UserHelper.getUserId()
                        , getIntent().getLongExtra("examId", 0)
                        , score, stopTime, AgencyId, mHandler);
            }
        });
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mExamCustomView.setiExamLisetner(new IExamLisetner() {
            @Override
            public void setCommitLisetener(ArrayList<String> mIdlist, int score) {

                for (int i = 0; i < mIdlist.size(); i++) {
                    LogUtil.d(mIdlist.get(i));
                }
                ExamSubjectActivity.this.score = score;
                LogUtil.e("分数：" + score);


            }

            @Override
            public void setFinishAnwserLiseter(int score) {

                timer.cancel();
                mExamCountDownTimeView.stop();
                loadingProgress.show();
                ExamService.submintScore(ExamSubjectActivity.this, TAGEXAMCOMMIT, UserHelper.getUserId()
                        , getIntent().getLongExtra("examId", 0)
                        , score, stopTime, AgencyId, mHandler);
            }
        });

    }

    /**
     * Created during field initialization on the main thread, so handleMessage and every UI update
     * below run on the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGEXAMSUB:
                    getSubject(msg);
                    break;
                case TAGEXAMCOMMIT:
                    getExamSocre(msg);
                    break;
            }
        }
    };

    /**
     * When arg1 is 1, obj is expected to be an ArrayList of questions. When arg1 is 2, obj is the
     * error text shown in a toast.
     */
    private void getSubject(Message msg) {
        switch (msg.arg1) {
            case 1:
                try {
                    ArrayList lists = (ArrayList) msg.obj;
                    // An empty list and any exception (for example obj being null or not an
                    // ArrayList) take the same path. That path stops the countdown, so a timeout
                    // cannot submit, and leaves only the exit dialog.
                    if (lists.size() != 0) {
                        // Shows the number of questions received.
                        tvSub.setText(lists.size() + "");
                        mExamCustomView.setData(lists);
                    } else {
                        mExamCountDownTimeView.stop();
                        dialog.showDialog2("温馨提示", "该考试暂无考题", "", "退出", true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setiDialogOnclick2(new DialogCustomUtils.IDialogOnclick() {
                            @Override
                            public void setPositiveButton() {
                                finish();
                            }

                            @Override
                            public void setNegativeButton() {

                            }
                        });
                    }

                } catch (Exception e) {
                    mExamCountDownTimeView.stop();
                    dialog.showDialog2("温馨提示", "该考试暂无考题", "", "退出", true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setiDialogOnclick2(new DialogCustomUtils.IDialogOnclick() {
                        @Override
                        public void setPositiveButton() {
                            finish();
                        }

                        @Override
                        public void setNegativeButton() {

                        }
                    });
                }
                // The loading dialog is dismissed whether questions arrived or the exit dialog was
                // shown.
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                break;
            case 2:
                Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                break;
        }
    }

    private void getExamSocre(Message msg) {
        switch (msg.arg1) {
            case 1:
                // Shows the score field alongside the exam's "score" extra, which the launcher
                // sets from the exam's standard score.
                customDialog.setScore(score, getIntent().getIntExtra("score", 0));
                loadingProgress.dismiss();
                customDialog.ShowDialog();
                customDialog.setiCustomDialogListener(new ICustomDialogListener() {
                    @Override
                    public void CustomDialogListener() {
                        finish();
                    }

                    @Override
                    public void CustomDialogCloseListener() {
                    }
                });
                break;
            case 2:
                // Concatenating with "" means a null obj shows as the text "null" instead of
                // throwing.
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the dialog and both timers. Timer.cancel has no further effect if a
        // submission already cancelled it. The custom view's pos is reset to 0 on exit.
        customDialog.onDistroyDialog();
        mExamCountDownTimeView.stop();
        mExamCustomView.pos = 0;
        timer.cancel();
    }
}
