/*
 * Exposes stored picture paths as LiveData and writes them through the picture path database.
 * Single and list inserts both end in the same Insert task, which inserts the list one entity at a
 * time on a background thread. Delete and deleteAll also run as AsyncTasks. getPicturePathsList
 * works differently: it queries by type directly on the caller's thread and returns a plain list.
 */
package com.evlavo.champion.livedata;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.evlavo.champion.data.PicturePathEntity;
import com.evlavo.champion.database.PicturePathDatabase;

import java.util.ArrayList;
import java.util.List;

public class PicturePathViewModel extends AndroidViewModel {

    private LiveData<List<PicturePathEntity>> mPicturePaths;
    private PicturePathDatabase mPicturePathDatabase;

    public PicturePathViewModel(Application application) {
        super(application);

        if (mPicturePaths == null) {
            mPicturePathDatabase = PicturePathDatabase.getDatabase(getApplication());
            mPicturePaths = mPicturePathDatabase.picturePathModel().getPaths();
        }
    }

    /**
     * The list object itself is handed to the task, so changing it before the background loop runs
     * changes what is inserted.
     */
    public void insert(ArrayList<PicturePathEntity> picturePathEntity) {
        new Insert(mPicturePathDatabase).execute(picturePathEntity);
    }

    /**
     * Wraps one entity in a list so it can share the list-based Insert task.
     */
    public void insert(PicturePathEntity picturePathEntity) {
        ArrayList<PicturePathEntity> list = new ArrayList<>();
        list.add(picturePathEntity);
        new Insert(mPicturePathDatabase).execute(list);
    }

    /**
     * Only the first argument reaches the task, so extra entities are not deleted, and a call with
     * no arguments throws ArrayIndexOutOfBoundsException.
     */
    public void delete(PicturePathEntity... picturePathEntity) {
        new Delete(mPicturePathDatabase).execute(picturePathEntity[0]);
    }

    public void deleteAll() {
        new DeleteAll(mPicturePathDatabase).execute();
    }

    public LiveData<List<PicturePathEntity>> getPicturePaths() {
        return mPicturePaths;
    }

    public List<PicturePathEntity> getPicturePathsList(int type) {
        return mPicturePathDatabase.picturePathModel().getPathsListByType(type);
    }

    private static class Insert extends AsyncTask<ArrayList<PicturePathEntity>, Void, Void> {
        private PicturePathDatabase db;

        public Insert(PicturePathDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(ArrayList<PicturePathEntity>... picturePathEntity) {
            // Only the first list passed to execute is read, and each of its entities gets its own
            // DAO insert call.
            for (PicturePathEntity pathEntity : picturePathEntity[0]) {
                db.picturePathModel().insert(pathEntity);
            }
            return null;
        }

    }

    private static class Delete extends AsyncTask<PicturePathEntity, Void, Void> {
        private PicturePathDatabase db;

        public Delete(PicturePathDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(PicturePathEntity... picturePathEntity) {
            db.picturePathModel().deletePic(picturePathEntity);
            return null;
        }

    }

    private static class DeleteAll extends AsyncTask<Void, Void, Void> {
        private PicturePathDatabase db;

        public DeleteAll(PicturePathDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            db.picturePathModel().deleteAllPics();
            return null;
        }
    }
}
