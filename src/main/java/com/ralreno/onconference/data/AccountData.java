package com.ralreno.onconference.data;

import android.content.Context;

/**
 * 会议账号: 用户名、密码与服务端授权时返回的余额(分钟)
 */
public class AccountData {
	private static AccountData instance;

	private Context context;
	private String username;
	private String password;
	private String balance;

	/** Keeps the application context on the first call. */
	public static synchronized AccountData getInstance(Context context) {
		AccountData data = getInstance();
		if (data.context == null && context != null) {
			data.context = context.getApplicationContext();
		}
		return data;
	}

	public static synchronized AccountData getInstance() {
		if (instance == null) {
			instance = new AccountData();
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Null until the server has authorised the account. */
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	/** An unknown or unreadable balance counts as enough; a known one must be above zero. */
	public boolean isBalanceEnough() {
		if (balance == null || balance.length() == 0) {
			return true;
		}
		try {
			return Double.parseDouble(balance) > 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}
}
