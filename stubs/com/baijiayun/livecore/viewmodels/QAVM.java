// Stand-in for the live-class core SDK: the room's questions and answers. The local user's
// questions are asked here; other users' come through receiveQuestion, which a test or the example
// calls.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMessageModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class QAVM {
    private final IUserModel currentUser;
    private final List<LPMessageModel> questions = new ArrayList<>();
    private final PublishSubject<LPMessageModel> newQuestion = PublishSubject.create();

    public QAVM(IUserModel currentUser) {
        this.currentUser = currentUser;
    }

    public List<LPMessageModel> getQuestions() {
        return questions;
    }

    public Observable<LPMessageModel> getObservableOfNewQuestion() {
        return newQuestion;
    }

    public void askQuestion(String content) {
        receiveQuestion(currentUser, content);
    }

    // server side

    public void receiveQuestion(IUserModel from, String content) {
        LPMessageModel question = new LPMessageModel(from, content);
        questions.add(question);
        newQuestion.onNext(question);
    }
}
