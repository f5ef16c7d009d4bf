/*
 * Computes blood-sugar averages over about the last 30 days, both overall and per day state, in
 * the unit that Functions.getMassEinheitBz reports. The constructor runs the whole calculation
 * once, so every getter returns finished results right after construction; the setters only
 * overwrite fields and trigger no recalculation. Rows come from AppCore.db through a
 * timestamp-range cursor, are sorted into the five DayState hour groups, and end up as labelled,
 * rounded averages in insertion order.
 */
package de.garnevex.diabControl.util;

import android.content.res.Resources;
import android.database.Cursor;

import de.garnevex.diabControl.R;

import java.util.LinkedHashMap;

public class DayStateAverages {

    private AppCore appCore = null;

    private String tsRangeStart;

    private String tsRangeEnd;

    /**
     * Maps each label to its rounded average in morning-to-night insertion order; a day state
     * without usable values has no entry rather than a zero.
     */
    private LinkedHashMap<String, Double> averages = null;

    /**
     * Counts only rows whose value ended up above zero; a value of zero also marks that the next
     * qualifying row is the first.
     */
    private int ctRows = 0;

    private String tsFirstRow = null;

    private String tsLastRow = null;

    /**
     * Stays 0 when no row qualifies.
     */
    private Double bzwertDurchschnitt = 0D;

    private boolean longText;

    /**
     * CONSTRUCTOR
     *
     * @param appCore
     * @param longText
     */
    public DayStateAverages(AppCore appCore, boolean longText) {

        // Both fields are set before calcAverages runs, because it reads appCore and longText.
        this.appCore = appCore;
        this.longText = longText;
        calcAverages();

    }

    /**
     * Durchschnitt aller Werte je Tagesabschnitt errechnen
     */
    private void calcAverages() {

        averages = new LinkedHashMap<>();
        Double bzwertSumme = 0D;
        Double bzwertSumme_DAYSTATE_MORNING = 0D;
        int bzwertCount_DAYSTATE_MORNING = 0;
        Double bzwertSumme_DAYSTATE_NOON = 0D;
        int bzwertCount_DAYSTATE_NOON = 0;
        Double bzwertSumme_DAYSTATE_AFTERNOON = 0D;
        int bzwertCount_DAYSTATE_AFTERNOON = 0;
        Double bzwertSumme_DAYSTATE_EVENING = 0D;
        int bzwertCount_DAYSTATE_EVENING = 0;
        Double bzwertSumme_DAYSTATE_NIGHT = 0D;
        int bzwertCount_DAYSTATE_NIGHT = 0;
        String tsWert;
        // The defaults fit unit setting "1": read bzwert first and fall back to bzwert2.
        String bzFieldToCount = "bzwert";
        String bzFieldOther = "bzwert2";
        Cursor c = null;

        // massenheit des BZ-Wertes
        String masseinheitBz = Functions.getMassEinheitBz(appCore);

        // Datumspanne festlegen
        tsRangeEnd = TimeFunctions.getStringTimestamp().substring(0, 8);
        tsRangeStart = TimeFunctions.addDaysToTsString(tsRangeEnd, -30); // Letze 30 Tage
        // Appending "999999" to the end day and "000000" to the start day widens the range to
        // whole days, since any six-digit time text sorts between the two.
        tsRangeEnd += "999999";
        tsRangeStart += "000000";

        try {

            // Any setting other than "1" swaps the roles, so bzwert2 is read first.
            if (!masseinheitBz.equals("1")) {
                // counts bzwert2 (mmol/l) if available, otherwise bzwert (mg/dl) (depending on user settings)
                bzFieldToCount = "bzwert2";
                bzFieldOther = "bzwert";
            }

            c = AppCore.db.getDatensaetzeCursorTsRange(tsRangeStart, tsRangeEnd);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    double bzwert = c.getDouble(c.getColumnIndex(bzFieldToCount));
                    // A value of 0 or below counts as missing, so the other column is read and
                    // converted. With setting "1", a bzwert2 of 5.55 becomes 5.55 / 0.0555 = 100;
                    // otherwise a bzwert of 180.182 becomes 180.182 / 18.0182 = 10.
                    if (bzwert <= 0) {
                        bzwert = c.getDouble(c.getColumnIndex(bzFieldOther));
                        if (bzwert >= 0) {
                            if (masseinheitBz.equals("1")) {
                                // mmol/l > mg/dl
                                bzwert = bzwert / AppCore.FAKTOR_MMOLL2MGDL;
                            } else {
                                // mg/dl > mmol/l
                                bzwert = bzwert / AppCore.FAKTOR_MGDL2MMOLL;
                            }
                        }
                    }
                    tsWert = c.getString(c.getColumnIndex("ts"));
                    // A fallback value of 0 or below fails this test, so the row is skipped and
                    // not counted.
                    if (bzwert > 0) {
                        // ctRows still being 0 means this is the first qualifying row in cursor
                        // order.
                        if (ctRows == 0) {
                            tsFirstRow = tsWert;
                        }
                        bzwertSumme += bzwert;
                        tsLastRow = c.getString(c.getColumnIndex("ts"));
                        ctRows++;
                        // Characters 8 and 9 of ts are read as the hour. A non-numeric hour throws
                        // NumberFormatException, which is caught outside the loop, so reading
                        // stops there. That row has already been added to bzwertSumme and ctRows
                        // but to no day state, and the sums gathered so far are still averaged.
                        int hour = Integer.parseInt(tsWert.substring(8, 10));
                        int dayState = DayState.getDayStateFromHour(hour);
                        // For hours 0 to 23 the result is always 1 to 5; a 0 would leave the row
                        // in the overall sum only.
                        if (dayState > 0) {
                            if (dayState == DayState.DAYSTATE_ID_MORNING) {
                                bzwertSumme_DAYSTATE_MORNING += bzwert;
                                bzwertCount_DAYSTATE_MORNING++;
                            } else if (dayState == DayState.DAYSTATE_ID_NOON) {
                                bzwertSumme_DAYSTATE_NOON += bzwert;
                                bzwertCount_DAYSTATE_NOON++;
                            } else if (dayState == DayState.DAYSTATE_ID_AFTERNOON) {
                                bzwertSumme_DAYSTATE_AFTERNOON += bzwert;
                                bzwertCount_DAYSTATE_AFTERNOON++;
                            } else if (dayState == DayState.DAYSTATE_ID_EVENING) {
                                bzwertSumme_DAYSTATE_EVENING += bzwert;
                                bzwertCount_DAYSTATE_EVENING++;
                            } else if (dayState == DayState.DAYSTATE_ID_NIGHT) {
                                bzwertSumme_DAYSTATE_NIGHT += bzwert;
                                bzwertCount_DAYSTATE_NIGHT++;
                            }
                        }
                    }
                    c.moveToNext();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally; exception types other than NumberFormatException pass on to the
            // caller after the close.
            if (c != null) {
                c.close();
            }
        }

        Resources r = appCore.getResources();

        // Gesamtdurchschnitt und Durchschnitt je Tagesabschnitt errechnen
        if (ctRows > 0) {

            // Reached only when ctRows > 0, so nothing divides by zero; otherwise averages stays
            // empty and tsFirstRow and tsLastRow stay null. The overall mean goes through
            // Functions.roundDouble with 1, and each day-state mean goes through it with 0.
            bzwertDurchschnitt = bzwertSumme / ctRows;
            bzwertDurchschnitt = Functions.roundDouble(bzwertDurchschnitt, 1);

            // DAYSTATE_ID_MORNING
            if (bzwertCount_DAYSTATE_MORNING > 0) {
                // For example, morning values of 100 and 121 give 221 / 2 = 110.5 before rounding
                // with 0.
                Double value = bzwertSumme_DAYSTATE_MORNING / bzwertCount_DAYSTATE_MORNING;
                value = Functions.roundDouble(value, 0);
                // A mean that rounds to 0 or below gets no entry.
                if (value > 0) {
                	// longText picks the long or short label resource, and the label text becomes
                	// the map key.
                	if (longText) {
                		averages.put(r.getString(R.string.daystateMorning), value);
                	} else {
                		averages.put(r.getString(R.string.daystateMorningShort), value);
                	}
                }
            }

            // DAYSTATE_ID_NOON
            if (bzwertCount_DAYSTATE_NOON > 0) {
                Double value = bzwertSumme_DAYSTATE_NOON / bzwertCount_DAYSTATE_NOON;
                value = Functions.roundDouble(value, 0);
                if (value > 0) {
                	if (longText) {
                		averages.put(r.getString(R.string.daystateMidday), value);
                	} else {
                		averages.put(r.getString(R.string.daystateMiddayShort), value);
                	}
                }
            }

            // DAYSTATE_ID_AFTERNOON
            if (bzwertCount_DAYSTATE_AFTERNOON > 0) {
                Double value = bzwertSumme_DAYSTATE_AFTERNOON / bzwertCount_DAYSTATE_AFTERNOON;
                value = Functions.roundDouble(value, 0);
                if (value > 0) {
                	if (longText) {
                		averages.put(r.getString(R.string.daystateAfternoon), value);
                	} else {
                		averages.put(r.getString(R.string.daystateAfternoonShort), value);
                	}
                }
            }

            // DAYSTATE_ID_EVENING
            if (bzwertCount_DAYSTATE_EVENING > 0) {
                Double value = bzwertSumme_DAYSTATE_EVENING / bzwertCount_DAYSTATE_EVENING;
                value = Functions.roundDouble(value, 0);
                if (value > 0) {
                	if (longText) {
                		averages.put(r.getString(R.string.daystateEvening), value);
                	} else {
                		averages.put(r.getString(R.string.daystateEveningShort), value);
                	}
                }
            }

            // DAYSTATE_ID_NIGHT
            if (bzwertCount_DAYSTATE_NIGHT > 0) {
                Double value = bzwertSumme_DAYSTATE_NIGHT / bzwertCount_DAYSTATE_NIGHT;
                value = Functions.roundDouble(value, 0);
                if (value > 0) {
                	if (longText) {
                		averages.put(r.getString(R.string.daystateNight), value);
                	} else {
                		averages.put(r.getString(R.string.daystateNightShort), value);
                	}
                }
            }

        }

    }

    public String getTsRangeStart() {
        return tsRangeStart;
    }

    public void setTsRangeStart(String tsRangeStart) {
        this.tsRangeStart = tsRangeStart;
    }

    public String getTsRangeEnd() {
        return tsRangeEnd;
    }

    public void setTsRangeEnd(String tsRangeEnd) {
        this.tsRangeEnd = tsRangeEnd;
    }

    public LinkedHashMap<String, Double> getAverages() {
        return averages;
    }

    public void setAverages(LinkedHashMap<String, Double> averages) {
        this.averages = averages;
    }

    public int getCtRows() {
        return ctRows;
    }

    public void setCtRows(int ctRows) {
        this.ctRows = ctRows;
    }

    public String getTsFirstRow() {
        return tsFirstRow;
    }

    public void setTsFirstRow(String tsFirstRow) {
        this.tsFirstRow = tsFirstRow;
    }

    public String getTsLastRow() {
        return tsLastRow;
    }

    public void setTsLastRow(String tsLastRow) {
        this.tsLastRow = tsLastRow;
    }

    public Double getBzwertDurchschnitt() {
        // The rounded overall mean in the selected unit, or 0 when no row qualified.
        return bzwertDurchschnitt;
    }

    public void setBzwertDurchschnitt(Double bzwertDurchschnitt) {
        this.bzwertDurchschnitt = bzwertDurchschnitt;
    }

}
