/*
 * Holds one response of coin expense records together with the current gold count, the total gold
 * count and a totp value. It exposes them through plain getters and setters with no other logic,
 * so values pass through unchanged.
 */
package com.telnevia.talk.bean.acc;

import java.util.ArrayList;

public class CoinExpenseListBeanRep {

	private ArrayList<CoinExpenseBean> coinExpense;
	private int curGold;
	private int totalGold;
	private int totp;
	public ArrayList<CoinExpenseBean> getCoinExpense() {
		return coinExpense;
	}
	public int getCurGold() {
		return curGold;
	}
	public int getTotalGold() {
		return totalGold;
	}
	public int getTotp() {
		return totp;
	}
	public void setCoinExpense(ArrayList<CoinExpenseBean> coinExpense) {
		this.coinExpense = coinExpense;
	}
	public void setCurGold(int curGold) {
		this.curGold = curGold;
	}
	public void setTotalGold(int totalGold) {
		this.totalGold = totalGold;
	}
	public void setTotp(int totp) {
		this.totp = totp;
	}

}
