/*
 * Shows multiple-choice questions, each with four radio options, and reports every option tap to a
 * listener supplied by the caller, together with the row's position. The chosen answer is not kept
 * here: the listener receives it, and each rebind clears the group's check, so any record of
 * answers has to live with the listener. Questions are numbered from 1 in list order.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.interfaces.RecyclerViewRadioButtonListener;
import com.rennoro.application.model.QuestionaireList;

import java.util.ArrayList;

public class QuestionaireAdapter extends RecyclerView.Adapter<QuestionaireAdapter.QuestionaireViewHolder> {
    private Context context;
    private ArrayList<QuestionaireList> arrQues;
    /**
     * Receives the adapter position and an option key for each tap.
     */
    private RecyclerViewRadioButtonListener rvrbl;


    public QuestionaireAdapter(Context context, ArrayList<QuestionaireList> arrQues,RecyclerViewRadioButtonListener rvrbl) {
        this.context = context;
        this.arrQues = arrQues;
        this.rvrbl=rvrbl;
    }

    @Override
    public QuestionaireViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_ques, parent,false);
        QuestionaireViewHolder viewHolder = new QuestionaireViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(QuestionaireViewHolder holder, int position) {
        holder.onBind(arrQues.get(position));
    }

    @Override
    public int getItemCount() {
        return arrQues.size()!=0?arrQues.size():0;
    }

    public class QuestionaireViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private QuestionaireList qList;

        TextView tvQuestion;
        RadioGroup rgQues;
        RadioButton rbOption1,rbOption2,rbOption3,rbOption4;

        public QuestionaireViewHolder(View itemView) {
            super(itemView);
            tvQuestion=(TextView)itemView.findViewById(R.id.tvQuestion);
            rgQues=(RadioGroup)itemView.findViewById(R.id.rgQues);
            rbOption1=(RadioButton)itemView.findViewById(R.id.rbOption1);
            rbOption2=(RadioButton)itemView.findViewById(R.id.rbOption2);
            rbOption3=(RadioButton)itemView.findViewById(R.id.rbOption3);
            rbOption4=(RadioButton)itemView.findViewById(R.id.rbOption4);

            // Every button shares this holder as its listener, so one switch on the view id maps a
            // tap to its option.
            rbOption1.setOnClickListener(this);
            rbOption2.setOnClickListener(this);
            rbOption3.setOnClickListener(this);
            rbOption4.setOnClickListener(this);


        }

        private void onBind(QuestionaireList qList) {

            this.qList=qList;
            // Clears any choice left from the question this recycled holder showed before, so the
            // new question starts with no option checked.
            rgQues.clearCheck();
            int position=getAdapterPosition()+1;
            // For example, position 0 gives "Q.1 " followed by the question text.
            tvQuestion.setText("Q."+position+" "+qList.getQuestion());
            rbOption1.setText(qList.getOptionOne());
            rbOption2.setText(qList.getOptionTwo());
            rbOption3.setText(qList.getOptionThree());
            rbOption4.setText(qList.getOptionFour());

        }

        @Override
        public void onClick(View view) {
            // The keys are the fixed strings OptionOne to OptionFour matched to the button ids;
            // the position is read at tap time.
            switch (view.getId()){
                case R.id.rbOption1:
                        rvrbl.onRadioButtonClicked(getAdapterPosition(),"OptionOne");
                    break;
                case R.id.rbOption2:
                        rvrbl.onRadioButtonClicked(getAdapterPosition(),"OptionTwo");
                    break;
                case R.id.rbOption3:
                        rvrbl.onRadioButtonClicked(getAdapterPosition(),"OptionThree");
                    break;
                case R.id.rbOption4:
                        rvrbl.onRadioButtonClicked(getAdapterPosition(),"OptionFour");
                    break;

                default:
                    break;
            }
        }

    }
}
