package com.evlavo.champion.database.dao;

import com.evlavo.champion.data.ParkingSlot;

/**
 * Access to the ParkingSlot table. Each plate has at most one slot, and a new one replaces it.
 */
public interface ParkingSlotDao {

    void insert(ParkingSlot parkingSlot);

    void deleteParkingSlots(ParkingSlot parkingSlot);

    void deleteAllParkingSlots();

    ParkingSlot getParkingSlotById(String plate);
}
