/*
 * Shows one multiple-choice question at a time and grades each answer. setData stores the list,
 * and setShowValue fills the title and the four options, using radio-style clicks when a question
 * has one right answer and toggle clicks when it has several. The four TM flags hold the current
 * selection. On commit, setvalue turns them into a letter list, which is compared with the right
 * answers, scored, marked on the icons and passed with the running score to the listener. The
 * commit button alternates between a submit phase and a next phase through btnState, and the
 * finish callback fires when pos passes the last question.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ExamEntity;
import com.velbevan.shhb.interfaces.IExamLisetner;
import com.velbevan.shhb.utils.TextUtils;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class ExamCustomView extends RelativeLayout {
    /**
     * 题目回答接口
     */
    public IExamLisetner iExamLisetner;
    /**
     * 题目标题
     */
    TextView tvExamTitle;
    /**
     * 题目选择按钮A
     */
    RelativeLayout rlA;
    /**
     * 题目选择按钮B
     */
    RelativeLayout rlB;
    /**
     * 题目选择按钮C
     */
    RelativeLayout rlC;
    /**
     * 题目选择按钮D
     */
    RelativeLayout rlD;
    /**
     * A选项单选圆环
     */
    ImageView imgA;
    /**
     * B选项单选圆环
     */
    ImageView imgB;
    /**
     * C选项单选圆环
     */
    ImageView imgC;
    /**
     * D选项单选圆环
     */
    ImageView imgD;
    /**
     * A选项内容
     */
    TextView tvA;
    /**
     * B选项内容
     */
    TextView tvB;
    /**
     * C选项内容
     */
    TextView tvC;
    /**
     * D选项内容
     */
    TextView tvD;
    /**
     * 提交按钮
     */
    Button btnCommit;
    /**
     * 选项选中标记
     */
    boolean TMA = false;
    boolean TMB = false;
    boolean TMC = false;
    boolean TMD = false;
    /**
     * 答案存储列表
     */
    ArrayList<String> answers = null;

    /**
     * 题目合集
     */
    ArrayList<ExamEntity> listBeans;
    /**
     * 得分数
     */
    private int score = 0;
    /**
     * 总题目数
     */
    private int total = 0;
    /**
     * 题目数下标
     */
    public int pos = 0;
    /**
     * False while a submit is awaited; true while a graded result is shown and the button reads
     * next. The commit handler branches on it.
     */
    boolean btnState = false;

    public void setiExamLisetner(IExamLisetner iExamLisetner) {
        this.iExamLisetner = iExamLisetner;
    }

    public ExamCustomView(Context context) {
        this(context, null);
    }

    public ExamCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views are looked up and the commit listener is attached here. Option row listeners are
        // attached only by setIsMultiRadio, which setShowValue calls, so before setData the rows
        // have no click listener from this class.
        LayoutInflater.from(context).inflate(R.layout.examcustomview, this);
        initView();
        setListener();
    }

    private void initView() {
        tvExamTitle = (TextView) findViewById(R.id.tvExamTitle);
        rlA = (RelativeLayout) findViewById(R.id.rlA);
        imgA = (ImageView) findViewById(R.id.imgA);
        tvA = (TextView) findViewById(R.id.tvA);
        rlB = (RelativeLayout) findViewById(R.id.rlB);
        imgB = (ImageView) findViewById(R.id.imgB);
        tvB = (TextView) findViewById(R.id.tvB);
        rlC = (RelativeLayout) findViewById(R.id.rlC);
        imgC = (ImageView) findViewById(R.id.imgC);
        tvC = (TextView) findViewById(R.id.tvC);
        rlD = (RelativeLayout) findViewById(R.id.rlD);
        imgD = (ImageView) findViewById(R.id.imgD);
        tvD = (TextView) findViewById(R.id.tvD);
        btnCommit = (Button) findViewById(R.id.btnCommit);
        btnCommit.setText("提交");
    }

    private void setListener() {
        btnCommit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap cannot rerun the handler mid-way; the
                // empty-selection, graded and next branches re-enable it.
                btnCommit.setClickable(false);
                if (!btnState) {
                    // setvalue always leaves answers non-null, so the size check below only tests
                    // whether any option is selected.
                    setvalue();
                    if (answers.size() != 0) {
                        // Grading and advancing happen only when a listener is registered.
                        if (iExamLisetner != null) {
                            try {
                                /**
                                 *  anwserListcomPare(answers, listBeans.get(pos).getRightAnswers())为错误答案
                                 */
                                if (anwserListcomPare(answers, listBeans.get(pos).getRightAnswers()).size() == 0) {
                                    if (answers.size() == listBeans.get(pos).getRightAnswers().size()) {
                                        score += listBeans.get(pos).getQuestionScore();
                                        LogUtil.e(score + "--分数");
                                    }
                                } else {
                                    /**
                                     *  显示错误答案
                                     */
                                    for (int idx = 0; idx < anwserListcomPare(answers, listBeans.get(pos).getRightAnswers()).size(); idx++) {
                                        // Each wrong letter gets the fail icon, and the right
                                        // letters then get the success icon. Since the two sets
                                        // share no letter, no fail icon is overwritten. Example:
                                        // right [A, C] and chosen [A, B] mark B as failed and A
                                        // and C as right.
                                        setError(anwserListcomPare(answers, listBeans.get(pos).getRightAnswers()).get(idx));
                                    }
                                    /**
                                     *  显示正确答案
                                     */
                                    for (int i = 0; i < listBeans.get(pos).getRightAnswers().size(); i++) {
                                        setnormal(listBeans.get(pos).getRightAnswers().get(i));
                                    }
                                }
                            } catch (ArrayIndexOutOfBoundsException e) {
                                /**
                                 *  考试结束
                                 */
                            }
                            // The score passed is the running total for all questions so far, not
                            // this question's points.
                            iExamLisetner.setCommitLisetener(answers, score);
                            // pos moves on now, but the next question is shown only when the next
                            // phase runs.
                            pos++;
                            btnCommit.setText("下一题");
                            btnState = true;
                            btnCommit.setClickable(true);
                            // Locks the option rows so the graded selection cannot change while
                            // the result is shown.
                            setClickable(false);

                        }
                    } else {
                        Toast.makeText(getContext(), "请选择题目", Toast.LENGTH_SHORT)
                                .show();
                        btnCommit.setClickable(true);

                    }

                } else {
                    // Next phase: unlock the rows, then load the question at pos, or report the
                    // end if pos has passed the list.
                    setClickable(true);
                    setShowValue(pos);
                    btnCommit.setText("提交");
                    btnState = false;

                }

            }
        });
    }

    /**
     * 数据赋值
     *
     * @param listBeans
     */
    public void setData(ArrayList<ExamEntity> listBeans) {
        // pos is not reset here, so new data is shown from the current index.
        this.listBeans = listBeans;
        setShowValue(pos);

    }

    /**
     * 显示数据
     *
     * @param pos
     */
    private void setShowValue(int pos) {
        if (listBeans != null) {
            if (pos < listBeans.size()) {
                // More than one right answer means multi-select; passing false to setIsMultiRadio
                // selects toggle clicks.
                if (listBeans.get(pos).getRightAnswers().size()>1){
                    setIsMultiRadio(false);
                    tvExamTitle.setText(TextUtils.getStringText(listBeans.get(pos).getProblems())+"（多选）");
                }else {
                    // With a single right answer the rows act as radio buttons.
                    setIsMultiRadio(true);
                    tvExamTitle.setText(TextUtils.getStringText(listBeans.get(pos).getProblems())+"（单选）");
                }
                tvA.setText(TextUtils.getStringText(listBeans.get(pos).getAresult()));
                tvB.setText(TextUtils.getStringText(listBeans.get(pos).getBresult()));
                tvC.setText(TextUtils.getStringText(listBeans.get(pos).getCresult()));
                tvD.setText(TextUtils.getStringText(listBeans.get(pos).getDresult()));

                /**
                 *  每次加载新的题目清空界面
                 */
                clear();
            } else {
                // Steps pos back to the last valid index so it still points into the list after
                // the end is reported.
                this.pos--;
                /**
                 *  考试结束
                 */
                if (iExamLisetner != null) {
                    iExamLisetner.setFinishAnwserLiseter(score);
                }

            }
            // Re-enables the commit button after the next phase, whether a question was loaded or
            // the end was reached.
            btnCommit.setClickable(true);

        }
    }

    /**
     * 清空已选答案和选项状态
     */
    private void clear() {
        // Dropping the list makes setvalue build a new one on the next submit, and the reset flags
        // redraw all icons as unselected.
        answers = null;
        TMA = false;
        TMB = false;
        TMC = false;
        TMD = false;
        setBoxstyle();
    }

    /**
     * 收集所选答案
     */
    private void setvalue() {
        // Each later, larger combination clears and overwrites earlier matches, so the last
        // matching if leaves the exact selected set in A to D order. Example: with A, C and D
        // selected, the list passes through [D] and [C, D] and ends at [A, C, D]. With nothing
        // selected, nothing is added.
        if (answers == null) {
            answers = new ArrayList<String>();
        }
        if (TMA) {
            answers.clear();
            answers.add("A");
        }
        if (TMB) {
            answers.clear();
            answers.add("B");
        }
        if (TMC) {
            answers.clear();
            answers.add("C");
        }
        if (TMD) {
            answers.clear();
            answers.add("D");
        }

        if (TMA & TMB) {
            answers.clear();
            answers.add("A");
            answers.add("B");
        }
        if (TMA & TMC) {
            answers.clear();
            answers.add("A");
            answers.add("C");
        }
        if (TMA & TMD) {
            answers.clear();
            answers.add("A");
            answers.add("D");
        }
        if (TMB & TMC) {
            answers.clear();
            answers.add("B");
            answers.add("C");
        }

        if (TMB & TMD) {
            answers.clear();
            answers.add("B");
            answers.add("D");
        }
        if (TMC & TMD) {
            answers.clear();
            answers.add("C");
            answers.add("D");
        }

        if (TMA & TMB & TMC) {
            answers.clear();
            answers.add("A");
            answers.add("B");
            answers.add("C");
        }
        if (TMA & TMB & TMD) {
            answers.clear();
            answers.add("A");
            answers.add("B");
            answers.add("D");
        }
        if (TMA & TMC & TMD) {
            answers.clear();
            answers.add("A");
            answers.add("C");
            answers.add("D");
        }
        if (TMB & TMC & TMD) {
            answers.clear();
            answers.add("B");
            answers.add("C");
            answers.add("D");
        }
        if (TMA & TMB & TMC & TMD) {
            answers.clear();
            answers.add("A");
            answers.add("B");
            answers.add("C");
            answers.add("D");
        }
    }

    /**
     * 设置选项点击方式，true为单选，false为多选
     *
     * @param isMultiRadio
     */
    public void setIsMultiRadio(final boolean isMultiRadio) {
        // Replaces all four row listeners on each call. The captured flag chooses the behaviour:
        // true gives radio-style setstyle, and false toggles one flag and redraws the icons.
        rlA.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isMultiRadio) {
                    setstyle(0);
                } else {
                    TMA = !TMA;
                    setBoxstyle();
                }
            }
        });
        rlB.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isMultiRadio) {
                    setstyle(1);
                } else {
                    TMB = !TMB;
                    setBoxstyle();
                }
            }
        });
        rlC.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isMultiRadio) {
                    setstyle(2);
                } else {
                    TMC = !TMC;
                    setBoxstyle();
                }
            }
        });
        rlD.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isMultiRadio) {
                    setstyle(3);
                } else {
                    TMD = !TMD;
                    setBoxstyle();
                }
            }
        });
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only the four option rows change; the layout's own clickable flag is not passed to
        // super.
        if (clickable) {
            rlA.setClickable(true);
            rlB.setClickable(true);
            rlC.setClickable(true);
            rlD.setClickable(true);
        } else {
            rlA.setClickable(false);
            rlB.setClickable(false);
            rlC.setClickable(false);
            rlD.setClickable(false);
        }
    }

    /**
     * 错误是的选项的展现
     */
    private void setError(String error) {
        // Letters other than A to D change no icon.
        if (error.equals("A")) {
            imgA.setImageResource(R.mipmap.ic_fail);
        }
        if (error.equals("B")) {
            imgB.setImageResource(R.mipmap.ic_fail);
        }
        if (error.equals("C")) {
            imgC.setImageResource(R.mipmap.ic_fail);
        }
        if (error.equals("D")) {
            imgD.setImageResource(R.mipmap.ic_fail);
        }

    }

    /**
     * 正确选项的展现
     */
    private void setnormal(String nor) {
        if (nor.equals("A")) {
            imgA.setImageResource(R.mipmap.ic_success);
        }
        if (nor.equals("B")) {
            imgB.setImageResource(R.mipmap.ic_success);
        }
        if (nor.equals("C")) {
            imgC.setImageResource(R.mipmap.ic_success);
        }
        if (nor.equals("D")) {
            imgD.setImageResource(R.mipmap.ic_success);
        }
    }

    /**
     * 单选操作
     */
    private void setstyle(int position) {
        // Shows the success icon on one option, empties the other three and sets only that
        // option's flag; positions outside 0 to 3 change nothing.
        switch (position) {
            case 0:
                imgA.setImageResource(R.mipmap.ic_success);
                imgB.setImageResource(R.mipmap.ic_kong);
                imgC.setImageResource(R.mipmap.ic_kong);
                imgD.setImageResource(R.mipmap.ic_kong);
                TMA = true;
                TMB = false;
                TMC = false;
                TMD = false;
                break;
            case 1:
                imgA.setImageResource(R.mipmap.ic_kong);
                imgB.setImageResource(R.mipmap.ic_success);
                imgC.setImageResource(R.mipmap.ic_kong);
                imgD.setImageResource(R.mipmap.ic_kong);
                TMA = false;
                TMB = true;
                TMC = false;
                TMD = false;

                break;
            case 2:
                imgA.setImageResource(R.mipmap.ic_kong);
                imgB.setImageResource(R.mipmap.ic_kong);
                imgC.setImageResource(R.mipmap.ic_success);
                imgD.setImageResource(R.mipmap.ic_kong);
                TMA = false;
                TMB = false;
                TMC = true;
                TMD = false;

                break;
            case 3:
                imgA.setImageResource(R.mipmap.ic_kong);
                imgB.setImageResource(R.mipmap.ic_kong);
                imgC.setImageResource(R.mipmap.ic_kong);
                imgD.setImageResource(R.mipmap.ic_success);
                TMA = false;
                TMB = false;
                TMC = false;
                TMD = true;
                break;

            default:
                break;
        }
    }

    /**
     * 多选操作
     */
    private void setBoxstyle() {
        // Redraws every icon from its flag, which also makes it the icon reset used by clear.
        if (TMA) {
            imgA.setImageResource(R.mipmap.ic_success);
        } else {
            imgA.setImageResource(R.mipmap.ic_kong);
        }
        if (TMB) {
            imgB.setImageResource(R.mipmap.ic_success);
        } else {
            imgB.setImageResource(R.mipmap.ic_kong);
        }

        if (TMC) {
            imgC.setImageResource(R.mipmap.ic_success);
        } else {
            imgC.setImageResource(R.mipmap.ic_kong);
        }
        if (TMD) {
            imgD.setImageResource(R.mipmap.ic_success);
        } else {
            imgD.setImageResource(R.mipmap.ic_kong);
        }
    }

    /**
     * 错误答案的出现
     *
     * @param chosenAnswers 所选答案
     * @param rightAnswers 正确答案
     * @return 不在正确答案中的所选答案
     */
    public ArrayList<String> anwserListcomPare(ArrayList<String> chosenAnswers,
                                               ArrayList<String> rightAnswers) {
        // Returns the chosen letters missing from rightAnswers, compared with equals, keeping
        // their order and any duplicates. An empty result does not mean every right answer was
        // chosen.
        ArrayList<String> wrongAnswers = new ArrayList<String>();
        wrongAnswers.clear();
        for (String answer : chosenAnswers) {
            if ((!rightAnswers.contains(answer))) {
                wrongAnswers.add(answer);
            }
        }
        return wrongAnswers;
    }
}
