package com.evlavo.champion.database.dao;

import androidx.lifecycle.LiveData;

import com.evlavo.champion.data.PicturePathEntity;

import java.util.List;

/**
 * Access to the PicturePathEntity table. A picture inserted again with the same id replaces the
 * old row.
 */
public interface PicturePathDao {

    void insert(PicturePathEntity picturePathEntity);

    void deletePic(PicturePathEntity... picturePathEntities);

    void deleteAllPics();

    LiveData<List<PicturePathEntity>> getPaths();

    /**
     * type is the ordinal of PicturePathEntity.PictureType.
     */
    List<PicturePathEntity> getPathsListByType(int type);
}
