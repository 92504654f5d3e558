// Stand-in for the live core SDK's document list of a room: which documents the teacher opened.
// Opening comes from the server, through the plain public method onDocOpened.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPDocumentModel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class DocListViewModel {
    private final PublishSubject<LPDocumentModel> docOpened = PublishSubject.create();

    public Observable<LPDocumentModel> getObservableOfDocOpened() {
        return docOpened;
    }

    /** Server side: the teacher opened a document for the room. */
    public void onDocOpened(String docId, String name) {
        docOpened.onNext(new LPDocumentModel(docId, name));
    }
}
