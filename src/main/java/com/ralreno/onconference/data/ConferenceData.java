package com.ralreno.onconference.data;

/**
 * 当前的即时会议: 全应用共用一个会议
 */
public class ConferenceData {
	private static ConferenceData instance;
	private final ConferenceDataType conference = new ConferenceDataType();

	public static synchronized ConferenceData getInstance() {
		if (instance == null) {
			instance = new ConferenceData();
		}
		return instance;
	}

	public ConferenceDataType getConference() {
		return conference;
	}
}
