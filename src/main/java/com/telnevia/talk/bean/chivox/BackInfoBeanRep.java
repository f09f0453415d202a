/*
 * Bundles overall, eof and tipId integers, one BackInfoFluencyBean and a list of
 * BackInfoDetailsBean entries. The two constructors differ only in whether eof is given. All
 * fields are private with plain accessors. The list is stored as passed, not copied, so the caller
 * and this object share it.
 */
package com.telnevia.talk.bean.chivox;

import java.util.ArrayList;

public class BackInfoBeanRep {
    private int eof;
    private int overall;
    private int tipId;
    private BackInfoFluencyBean fluency;

    /**
     * Details keeps its capital letter. The constructors and setDetails assign it without this.,
     * because their lowercase details parameter does not hide it.
     */
    private ArrayList<BackInfoDetailsBean> Details;

    public BackInfoBeanRep(int eof, int overall, int tipId, BackInfoFluencyBean fluency, ArrayList<BackInfoDetailsBean> details) {
        this.eof = eof;
        this.overall = overall;
        this.tipId = tipId;
        this.fluency = fluency;
        Details = details;
    }

    /**
     * eof is not set here, so it keeps the int default of 0.
     */
    public BackInfoBeanRep(int overall, int tipId, BackInfoFluencyBean fluency, ArrayList<BackInfoDetailsBean> details) {
        this.overall = overall;
        this.tipId = tipId;
        this.fluency = fluency;
        Details = details;
    }

    public int getEof() {
        return eof;
    }

    public void setEof(int eof) {
        this.eof = eof;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public int getTipId() {
        return tipId;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public BackInfoFluencyBean getFluency() {
        return fluency;
    }

    public void setFluency(BackInfoFluencyBean fluency) {
        this.fluency = fluency;
    }

    public ArrayList<BackInfoDetailsBean> getDetails() {
        return Details;
    }

    public void setDetails(ArrayList<BackInfoDetailsBean> details) {
        Details = details;
    }

    @Override
    public String toString() {
        // The label reads BackInfoBean, not the class name. The fluency and Details parts use
        // their own toString output, for example FluencyBean [...] and a bracketed list of
        // DetailsBean [...] items. A null part prints as null.
        return "BackInfoBean [eof=" + eof + ", overall=" + overall + ", tipId=" + tipId + ", fluency=" + fluency + ", Details=" + Details + "]";
    }
}
