/*
 * Runs an exam one question at a time. Each row shows a question and its choices, and a tap posts
 * the chosen degree for the current child and exam section. When a post fails, onFailure puts back
 * the last removed question at its old index; the success path only reports the outcome. postexam
 * clears removed before each request, so only a removal made after the latest post can be
 * restored. All requests share one blocking progress dialog, created in the constructor.
 */
package com.galvonor.ncfa.Controller.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.Exam;
import com.galvonor.ncfa.model.beans.exam.Question;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Shows one row per question with up to three answer choices. Tapping a choice posts it. Choices
 * one and two also remove the row, which comes back if the post fails.
 */
public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> implements CallBack {
    /**
     * Live backing list. removeAt and onFailure change it in place and notify the adapter.
     */
    private List<Question> questions ;
    private Context context;
    ProgressDialog pd ;
    private View view;
    /**
     * Rebuilt on every post and holds question_id and degree_id.
     */
    HashMap<String, Object> exammap;
  String      subid;
    /**
     * Question taken out by the last removeAt, or null when the last post removed nothing, as with
     * choice three.
     */
    Question removed;
    /**
     * Index the removed question had, used to reinsert it at the same place on failure.
     */
    int removedAt;
    public ExamAdapter(List<Question> questions, Context context, String subid) {
        this.questions = questions;
        this.context = context;
        this.subid = subid;
        pd = new ProgressDialog(context);
        // Tapping outside does not close the dialog, so the screen stays blocked until a reply
        // dismisses it.
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("loading");
    }


    @Override
    public ExamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_layout, parent, false);

        return new ExamAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExamAdapter.ViewHolder holder, int position) {
        final Question bean= questions.get(position);

        // The first two degrees must exist or binding throws. The third is optional: on a
        // two-choice question get(2) throws, is caught, and answer3 is left empty.
        holder.answer1.setText(bean.getDegree().get(0).getName());
        holder.answer2.setText(bean.getDegree().get(1).getName());
        try {
            holder.answer3.setText(bean.getDegree().get(2).getName());

        } catch (Exception e) {
            holder.answer3.setText("");
            e.printStackTrace();
        }

        // Marks choice one as selected and the others as not, posts it, then removes the row.
        // postexam must run first because it resets removed, and removeAt then records what to
        // restore.
        holder.answer1.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                holder.answer1.setBackgroundResource(R.drawable.picchild_rectangle);
                holder.answer2.setBackgroundResource(R.drawable.picchild_rectangle_not);
                holder.answer3.setBackgroundResource(R.drawable.picchild_rectangle_not);

                postexam(bean.getId().toString(),bean.getDegree().get(0).getId().toString(),subid);
                holder.answer1.setClickable(false);
                removeAt(position);

            }

        });

        holder.answer2.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                holder.answer1.setBackgroundResource(R.drawable.picchild_rectangle_not);
                holder.answer2.setBackgroundResource(R.drawable.picchild_rectangle);
                holder.answer3.setBackgroundResource(R.drawable.picchild_rectangle_not);
                postexam(bean.getId().toString(),bean.getDegree().get(1).getId().toString(),subid);

                holder.answer2.setClickable(false);
               removeAt(position);
            }

        });

        // Choice three only highlights and posts, and the row stays. If the question has no third
        // degree, get(2) throws before the post, so nothing is sent.
        holder.answer3.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                holder.answer1.setBackgroundResource(R.drawable.picchild_rectangle_not);
                holder.answer2.setBackgroundResource(R.drawable.picchild_rectangle_not);
                holder.answer3.setBackgroundResource(R.drawable.picchild_rectangle);

                try {
                    postexam(bean.getId().toString(),bean.getDegree().get(2).getId().toString(),subid);
                    holder.answer3.setClickable(false);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        holder.qustion.setText(bean.getQuestion().toString());

    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Sends the answer by POST to child/{child id}/exam/{subid}/store_one under tag 5. The adapter
     * registers itself as the shared helper's callback, so the reply arrives here.
     */
    public void postexam(String qustionid, String answerid,String subid){
        pd.show();
        removed = null;
        exammap = new HashMap<>();
        exammap.put("question_id", qustionid);
        exammap.put("degree_id",answerid);
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper()
                .post("child/"+ PreferencesUtils.getChildID()+"/exam/"+subid+"/store_one",5,
                        Exam.class,exammap, PreferencesUtils.getUserToken());
    }



    @Override
    public void onSuccess(int tag, boolean isSuccess, Object result) {
        if (pd.isShowing()) {
            pd.dismiss();
            pd.cancel();
        }
        // When isSuccess is false, no message is shown and the removed row stays gone.
        if (isSuccess){
            Log.d("onSuccess", "Success");
            Exam exam =(Exam) result;
            // When error is "true" only the server message is shown.
            if (exam.getError().equals("true"))
            { Toast.makeText(context.getApplicationContext(),exam.getMessage().toString() ,Toast.LENGTH_LONG).show();
                return;
            }
            pd.dismiss();
            Toast.makeText(context,"تمت الاجابه", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(int tag, String[] t, Call<ResponseBody> call) {
        pd.dismiss();
        // The answer was not stored, so its question goes back where it was.
        if (removed != null) {
            questions.add(removedAt, removed);
            notifyItemInserted(removedAt);
            notifyItemRangeChanged(removedAt, questions.size());
        }
        try
        {
            Toast.makeText(context.getApplicationContext(), "حدث خطأ" ,Toast.LENGTH_LONG).show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the row and records it for a possible undo. notifyItemRangeChanged rebinds the rows
     * after it, so their click listeners capture their new, shifted positions.
     */
    public void removeAt(int position) {
        removedAt = position;
        removed = questions.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, questions.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView answer3,answer2,answer1,qustion;

        public ViewHolder(View itemView) {
            super(itemView);

            answer3=itemView.findViewById(R.id.answer3);
            answer2=itemView.findViewById(R.id.answer2);
            answer1=itemView.findViewById(R.id.answer1);
            qustion=itemView.findViewById(R.id.qustion);
        }
    }


}
