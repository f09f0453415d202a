/*
 * Renders a fill-in-the-blank question: a Chinese sentence, an English sentence with a blank, and
 * a flow of shuffled answer chips. loadQuestion parses the JSON, shuffles the options and calls
 * render, which rebuilds the chips and the blank. A click on a view with id mTvKey reads the
 * option text from its tag and fills the blank, coloured by correctness. It then reports the
 * result to the fragment and disables every chip.
 */
package app.lesson.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.agreement.SpanTextHolder;
import app.frame.ActivityCallback;
import app.frame.BaseFragment;
import app.frame.JsonUtils;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.RedOffBean;
import com.telnevia.talk.view.FlowLayout;
import com.telnevia.talk.view.TagSpan;

import java.util.ArrayList;
import java.util.Collections;

public class RedOffFillCard implements ActivityCallback,TagSpan.OnSpanPressListener{
    /**
     * Shuffled option texts, with one chip for each.
     */
    private ArrayList<String> options=new ArrayList<String>();
    private RedOffBean redOffBean;
    private BaseFragment fragment;
    private View rootView;
    private TextView sentenceCnView;
    private TextView sentenceEnView;
    private FlowLayout answerFlow;
    /**
     * Replaced on each render; holds the blank and its expected text in tagText.
     */
    private SpanTextHolder fillChecker;
    public RedOffFillCard(BaseFragment fg){
        fragment=fg;
        rootView=View.inflate(fg.getContext(),R.layout.page_red_off_fill_black,null);
        bindViews();
    }
    private void addAnswerChip(FlowLayout flow,ViewGroup.MarginLayoutParams lp,String option){
        TextView keyView= (TextView) View.inflate(rootView.getContext(),R.layout.item_red_off_answer,null);
        keyView.setText(option);
        // The tag carries the option text that onClick reads back.
        keyView.setTag(option);
        flow.addView(keyView,lp);
    }
    private void render(){
        sentenceCnView.setText(redOffBean.sentenceCn);
        fillChecker=new SpanTextHolder();
        answerFlow.removeAllViews();
        // -2 means wrap-content on both sides, with a 10 dp gap to the right of each chip.
        ViewGroup.MarginLayoutParams maxLp=new ViewGroup.MarginLayoutParams(-2,-2);
        maxLp.rightMargin= ActivityCallback.deviceInfo.dpToPx(10);
        //找到最大长度的选项，作为选项的填空位
        String maxText=null;
        int maxLen=0;
        // The first option of greatest length sets the blank's width; for example, options "go",
        // "went" and "gone" choose "went".
        for(int i=0;i<options.size();i++){
            String option=options.get(i);
            if(maxLen<option.length()){
                maxLen=option.length();
                maxText=option;
            }
            addAnswerChip(answerFlow,maxLp,options.get(i));
        }
        fillChecker.parseSpans(this,sentenceEnView,redOffBean.sentenceEn,maxText);
    }
    private void bindViews(){
        sentenceCnView= (TextView) rootView.findViewById(R.id.mTvQue2SenCn);
        sentenceEnView= (TextView) rootView.findViewById(R.id.mTvQue2SenEn);
        answerFlow= (FlowLayout) rootView.findViewById(R.id.mFlowAnswer);
    }
    public View getView(){
        return rootView;
    }
    public void loadQuestion(String data){
        redOffBean= JsonUtils.fromJson(data,RedOffBean.class);
        options= JsonUtils.parseList(redOffBean.options,String.class);
        // Shuffling before render makes the chip order differ from the JSON order.
        Collections.shuffle(options);
        render();
    }
    //选项被点
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.mTvKey:
                String optionText= (String) v.getTag();
                if(TextUtils.isEmpty(optionText)){
                    break;
                }
                v.setBackgroundResource(R.drawable.btn_rectangle_oval_white_storke_gray);
                // Green for the expected text and red otherwise. Message 9002 then carries 1 or 0
                // along with the expected text.
                fillChecker.fillFirstEmpty(optionText,v,optionText.equals(fillChecker.tagText)?0xff48cb6a:0xffff5555);
                int correct=optionText.equals(fillChecker.tagText)?1:0;
                fragment.sendMessage(9002, correct,fillChecker.tagText, 0);
                // Disabling every chip allows one answer per question.
                for(int i=0;i<answerFlow.getChildCount();i++){
                    answerFlow.getChildAt(i).setEnabled(false);
                }
                break;
        }
    }
    @Override
    public void onPress(TextView textView, int i, TagSpan span) {

    }
}
