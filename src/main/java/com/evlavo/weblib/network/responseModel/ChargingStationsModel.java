/*
 * Holds a charging station parsed by Gson (address, location, connectors, id, name) plus derived
 * public fields that populateData computes from the connectors, a reference position and a set of
 * favourite ids. Parcelling carries only name, id, the derived flags, distance and the favourite
 * flag. A station rebuilt from a Parcel therefore has null address, location and connectors, so
 * populateData and getDistance need the parsed instance. Call populateData before parcelling so
 * the copied flags and distance are meaningful.
 */
package com.evlavo.weblib.network.responseModel;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;

public class ChargingStationsModel implements Parcelable
{
	@SerializedName("address") private ChargingStationsAddress address;
	@SerializedName("connectors") private ArrayList<ChargingStationsConnectors> connectors;
	@SerializedName("id") private String id;
	@SerializedName("location") private ChargingStationsLocation location;
	@SerializedName("name") private String name;

	/**
	 * Set by populateData, not computed on access.
	 */
	public boolean hasAc;
	public boolean hasDc;
	public boolean hasAcAvailable;
	public boolean hasDcAvailable;
	public float distance;
	public boolean isFavorite;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; both must change together.
	 */
	protected ChargingStationsModel(Parcel in)
	{
		name = in.readString();
		id = in.readString();
		hasAc = in.readByte() != 0;
		hasDc = in.readByte() != 0;
		hasAcAvailable = in.readByte() != 0;
		hasDcAvailable = in.readByte() != 0;
		distance = in.readFloat();
		isFavorite = in.readByte() != 0;
	}

	public static final Creator<ChargingStationsModel> CREATOR = new Creator<ChargingStationsModel>()
	{
		@Override public ChargingStationsModel createFromParcel(Parcel in)
		{
			return new ChargingStationsModel(in);
		}

		@Override public ChargingStationsModel[] newArray(int size)
		{
			return new ChargingStationsModel[size];
		}
	};

	public String getId()
	{
		return id;
	}

	/**
	 * Needs non-null location, connectors and favoritesIds; note the position arguments are
	 * longitude first, then latitude.
	 */
	public void populateData(double lon, double lat, HashSet<String> favoritesIds)
	{
		hasAc = hasAc();
		hasDc = hasDc();
		hasAcAvailable = hasAcAvailable();
		hasDcAvailable = hasDcAvailable();
		distance = getDistance(lon, lat);
		isFavorite = favoritesIds.contains(id);
	}

	public String getName()
	{
		return name;
	}

	public ChargingStationsAddress getAddress()
	{
		return address;
	}

	public ChargingStationsLocation getLocation()
	{
		return location;
	}

	/**
	 * Location.distanceBetween takes latitude before longitude and writes the distance in metres
	 * into dist[0].
	 */
	private float getDistance(double lon, double lat)
	{
		float[] dist = new float[1];

		Location.distanceBetween(lat, lon, getLocation().getLat(), getLocation().getLon(), dist);

		return dist[0];
	}

	public ArrayList<ChargingStationsConnectors> getConnectors()
	{
		return connectors;
	}

	/**
	 * True when any connector typed "AC" in any letter case is active; the availability variants
	 * below test the available flag instead of active.
	 */
	private boolean hasAc()
	{
		for (ChargingStationsConnectors connector : connectors)
		{
			if (connector.type.equalsIgnoreCase("AC") && connector.active)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Same test as hasAc, with type "DC".
	 */
	private boolean hasDc()
	{
		for (ChargingStationsConnectors connector : connectors)
		{
			if (connector.type.equalsIgnoreCase("DC") && connector.active)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Same loop as hasAc, but checks availability rather than whether the connector is active.
	 */
	private boolean hasAcAvailable()
	{
		for (ChargingStationsConnectors connector : connectors)
		{
			if (connector.type.equalsIgnoreCase("AC") && connector.available)
			{
				return true;
			}
		}

		return false;
	}

	private boolean hasDcAvailable()
	{
		for (ChargingStationsConnectors connector : connectors)
		{
			if (connector.type.equalsIgnoreCase("DC") && connector.available)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Writes in the order the Parcel constructor reads; address, location and connectors are not
	 * written.
	 */
	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeString(id);
		dest.writeByte((byte) (hasAc ? 1 : 0));
		dest.writeByte((byte) (hasDc ? 1 : 0));
		dest.writeByte((byte) (hasAcAvailable ? 1 : 0));
		dest.writeByte((byte) (hasDcAvailable ? 1 : 0));
		dest.writeFloat(distance);
		dest.writeByte((byte) (isFavorite ? 1 : 0));
	}

	@Override public int describeContents()
	{
		return 0;
	}

	/**
	 * Coordinates come from the JSON keys GPSLatitude and GPSLongitude.
	 */
	public class ChargingStationsLocation
	{
		@SerializedName("Instructions") private String instructions;
		@SerializedName("GPSLatitude") private double lat;
		@SerializedName("GPSLongitude") private double lon;

		public double getLon()
		{
			return lon;
		}

		public double getLat()
		{
			return lat;
		}

		public String getInstructions()
		{
			return instructions;
		}
	}

	public class ChargingStationsAddress
	{
		@SerializedName("city") private String city;
		@SerializedName("street") private String street;
		@SerializedName("number") private String number;

		public String getCity()
		{
			return city;
		}

		public String getStreet()
		{
			return street;
		}

		public String getNumber()
		{
			return number;
		}
	}

	/**
	 * Each connector's type is compared case-insensitively against "AC" and "DC" by the outer
	 * class's checks.
	 */
	public class ChargingStationsConnectors
	{
		@SerializedName("type") private String type;
		@SerializedName("active") private boolean active;
		@SerializedName("available") private boolean available;

		public String getType()
		{
			return type;
		}

		public boolean isActive()
		{
			return active;
		}

		public boolean isAvailable()
		{
			return available;
		}
	}
}
