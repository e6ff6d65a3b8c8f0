package com.evlavo.champion.database.dao;

import androidx.lifecycle.LiveData;

import com.evlavo.champion.data.SavedLogin;

import java.util.List;

/**
 * Access to the SavedLogin table. The plate is the key, and insert returns -1 for a plate that
 * is already saved.
 */
public interface SavedLoginDao {

    long[] insert(SavedLogin... savedLogins);

    int update(SavedLogin... savedLogins);

    void deleteSavedLogin(String plate);

    void delAllSavedLogins();

    LiveData<List<SavedLogin>> getAllSavedLogins();

    List<SavedLogin> getAllSavedLoginList();

    SavedLogin getSavedLoginByPlate(String plate);
}
