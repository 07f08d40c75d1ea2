/*
 * Loads one exam's questions for the current child and shows them in a vertical list under the
 * exam's name. onCreate reads the "idexam" and "name" arguments, and onCreateView inflates the
 * layout and calls initial(). initial() sets up the header, progress dialog and list, then calls
 * exam() to request the questions with this fragment as the shared HTTP helper's callback.
 * onSuccess builds an ExamAdapter from the reply only for tag 3, the tag exam() sends. Failures
 * and rejected replies are shown as toasts.
 */
package com.galvonor.ncfa.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.Controller.adapters.ExamAdapter;
import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.exam.Exam;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ExamFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExamFragment extends Fragment implements CallBack, AdapterView.OnItemSelectedListener {
    /**
     * Keys used by newInstance. The request reads "idexam" and "name" instead, which newInstance
     * does not set.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    View view;
    ProgressDialog pd;
    HashMap<String,Object> exammap;

    RecyclerView exam_recycler;
    /**
     * id is the exam id, used both in the request path and by the adapter; name is shown as the
     * header.
     */
    String id,name;
    TextView examheader_text;

    public ExamFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ExamFragment.
     */
    public static ExamFragment newInstance(String param1, String param2) {
        ExamFragment fragment = new ExamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, id and name stay null: the header shows nothing and the path contains
        // the text "null".
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            Bundle data=getArguments();
            id=data.getString("idexam");
            name =data.getString("name");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_exam, container, false);
        // initial() must run after view is assigned, since it finds widgets through it.
        initial();
        return view;
    }
    public void initial(){
        exam_recycler = view.findViewById(R.id.exam_recycler);
        examheader_text = view.findViewById(R.id.examheader_text);
        examheader_text.setText(name);
        pd = new ProgressDialog(getContext());
        // Unlike the activities, this dialog closes on an outside tap; the reply is still handled
        // when it arrives.
        pd.setCanceledOnTouchOutside(true);
        pd.setMessage("loading");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exam_recycler.setLayoutManager(layoutManager);
        // The request is sent each time onCreateView runs, so a recreated view fetches the exam
        // again.
        exam(id);


    }


    public void exam(String idsub)
    {
        pd.show();
        // Sent empty; the exam is chosen by the path alone.
        exammap = new HashMap<>();

        MyApplication.getInstance().getHttpHelper().setCallback(this);
        // For example, child ID "5" and exam "12" give "child/5/exam/12/show". The child ID is
        // read from PreferencesUtils at call time.
        MyApplication.getInstance().getHttpHelper().get("child/" + PreferencesUtils.getChildID() + "/exam/" +idsub  + "/show",3,Exam.class,exammap, PreferencesUtils.getUserToken());

    }


    @Override
    public void onSuccess(int tag, boolean isSuccess, Object result) {
        pd.dismiss();
        // A reply that comes after this screen was closed has nowhere to go.
        if (getContext() == null) {
            return;
        }

        if (isSuccess) {
            // Replies with any other tag are dropped without a message.
            if (tag==3){
                Log.d("onSuccess", "Success");
                Exam exam = (Exam) result;
                // Exact, case-sensitive match on "true"; the question list is left unchanged.
                if (exam.getError().equals("true")) {
                    Toast.makeText(getContext().getApplicationContext(),exam.getMessage().toString(),Toast.LENGTH_LONG).show();
                    return;
                }


                // The adapter gets the questions and the exam id; each successful reply replaces
                // the list's adapter.
                ExamAdapter adapter = new ExamAdapter(exam.getData().getQuestion(),requireContext(),id);

                exam_recycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }

        } else {
            Toast.makeText(getContext().getApplicationContext(),"Error...",Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void onFailure(int tag, String[] t, Call<ResponseBody> call) {
        // This path has no context check: a null context or an empty array throws inside the try
        // and is caught, so a late failure only prints a stack trace.
        pd.dismiss();

        try {

            Toast.makeText(getContext().getApplicationContext(),t[0],Toast.LENGTH_LONG).show();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
