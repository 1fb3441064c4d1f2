/*
 * Holds one question with its titles, contents, answer and option list, and parcels them. The
 * option list is written with writeList and read with readArrayList using the Option class loader,
 * so each element is stored with a type tag and must be a type writeValue supports.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Question implements Parcelable {

    public String quesTitle;
    public int quesId;
    public String quesContent;
    public String ques2Title;
    public String ques2Content;
    public String quesQues;
    public String answer;
    public int isAnswer;
    public List<Option> optionList;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.quesId);
        dest.writeString(this.quesTitle);
        dest.writeString(this.quesContent);
        dest.writeString(this.ques2Title);
        dest.writeString(this.ques2Content);
        dest.writeString(this.quesQues);
        // optionList sits between quesQues and answer in the parcel, and createFromParcel reads it
        // in that same slot.
        dest.writeList(this.optionList);
        dest.writeString(this.answer);
        dest.writeInt(this.isAnswer);
    }


    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            // With no explicit constructor, the implicit no-arg one is used, and every field is
            // then set from the parcel in write order.
            Question question = new Question();
            question.quesId = source.readInt();
            question.quesTitle = source.readString();
            question.quesContent = source.readString();
            question.ques2Title = source.readString();
            question.ques2Content = source.readString();
            question.quesQues = source.readString();
            question.optionList = source.readArrayList(Option.class.getClassLoader());
            question.answer = source.readString();
            question.isAnswer = source.readInt();
            return question;
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
