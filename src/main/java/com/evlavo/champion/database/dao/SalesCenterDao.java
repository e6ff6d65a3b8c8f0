package com.evlavo.champion.database.dao;

import androidx.lifecycle.LiveData;

import com.evlavo.champion.data.ShowRoomItem;

import java.util.List;

/**
 * Access to the ShowRoomItem table. A showroom inserted again with the same id replaces the old
 * row.
 */
public interface SalesCenterDao {

    long[] insert(ShowRoomItem... showRoomItems);

    int deleteSalesCenter(ShowRoomItem... showRoomItems);

    void delAllShowRooms();

    LiveData<List<ShowRoomItem>> getShowRooms();
}
