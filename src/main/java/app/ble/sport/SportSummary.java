/*
 * Holds a summary of one sport session: date parts, mode and goal, start and end times, totals,
 * averages, two Long index values, two reserve strings and a data string, all nullable. It is
 * Serializable, and each field is a Long, Integer or String. Many fields can be set through two
 * setters with different names, and a few can be read through two getters. Each pair reads or
 * writes one single field, so the last write wins whichever name was used. Nothing derives one
 * field from another; for example, endTime minus startTime is never computed.
 */
package app.ble.sport;

public class SportSummary implements java.io.Serializable  {

    private Long id;
    private String mid;
    private Integer upload;
    private String pictureFilePath;
    private String date;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    /**
     * mode is also read and written as the sport type, through getSportType and setSportType.
     */
    private Integer mode;
    /**
     * goalMode is also written by setSportMode, and goal by setSportState.
     */
    private Integer goalMode;
    private Integer goal;
    /**
     * startTime and endTime are Longs with no check between them, so endTime may be earlier than
     * or equal to startTime; setBeginTime also writes startTime.
     */
    private Long startTime;
    private Long endTime;
    private Integer times;
    private Integer step;
    private Integer distance;
    private Integer calories;
    private Integer avgPace;
    private Integer avgHeartRate;
    private Integer maxHeartRate;
    private Integer avgAltitude;
    /**
     * deltaIndex is also written by setSportId, and gpsIndex by setCreateTime.
     */
    private Long deltaIndex;
    private Long gpsIndex;
    private String reserve0;
    private String reserve1;
    private String data;

    public SportSummary(){
    }

    /**
     * Takes the twenty-six values in field order, from id through data. Fifteen of them are
     * Integer, so two swapped numeric arguments still compile; check positions against the field
     * list when calling it.
     */
    public SportSummary(Long id, String mid, Integer upload,String pictureFilePath ,String date, Integer dateYear
    		, Integer dateMonth, Integer dateDay, Integer mode, Integer goalMode, Integer goal, Long startTime
    		, Long endTime, Integer times,Integer step, Integer distance, Integer calories
    		, Integer avgPace, Integer avgHeartRate, Integer maxHeartRate, Integer avgAltitude,Long deltaIndex,Long gpsIndex,String reserve0,String reserve1, String data) {
    	super();
        this.id = id;
        this.mid = mid;
        this.upload = upload;
        this.pictureFilePath = pictureFilePath;
        this.date = date;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
        this.mode = mode;
        this.goalMode = goalMode;
        this.goal = goal;
        this.startTime = startTime;
        this.endTime = endTime;
        this.times = times;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.avgPace = avgPace;
        this.avgHeartRate = avgHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.avgAltitude = avgAltitude;
        this.deltaIndex=deltaIndex;
        this.gpsIndex=gpsIndex;
        this.reserve0=reserve0;
        this.reserve1=reserve1;
        this.data = data;
    }

    public Integer getAvgAltitude() {
        return this.avgAltitude;
    }

    public void setAvgAltitude(Integer avgAltitude) {
        this.avgAltitude = avgAltitude;
    }

    public void setDeltaIndex(Long deltaIndex) {
		this.deltaIndex = deltaIndex;
	}

    public void setData(String data) {
        this.data = data;
    }
    
	public Integer getAvgHeartRate() {
        return this.avgHeartRate;
    }

    public void setAvgHeartRate(Integer avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
    
    public void setDate(String date) {
		this.date = date;
	}

    public Integer getAvgPace() {
        return this.avgPace;
    }

    public void setAvgPace(Integer avgPace) {
        this.avgPace = avgPace;
    }

    public void setGpsIndex(Long gpsIndex) {
		this.gpsIndex = gpsIndex;
	}
    
    public void setMid(String mid) {
		this.mid = mid;
	}

    public Integer getCalories() {
        return this.calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPictureFilePath(String pictureFilePath) {
        this.pictureFilePath = pictureFilePath;
    }

    public String getData() {
        return this.data;
    }

    public void setDateDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
    
    public String getDate() {
        return this.date;
    }

    public void setDateMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public Integer getDateDay() {
        return this.dateDay;
    }

    public void setDateYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public Integer getDateMonth() {
        return this.dateMonth;
    }

    public void setDistance(Integer distance) {
		this.distance = distance;
	}

    public Integer getDateYear() {
        return this.dateYear;
    }

    public void setGoal(Integer goal) {
        this.goal = goal;
    }

    public Long getDeltaIndex() {
        return this.deltaIndex;
    }

    public void setGoalMode(Integer goalMode) {
        this.goalMode = goalMode;
    }

    public Integer getDistance() {
		return this.distance;
	}

    public void setMaxHeartRate(Integer maxHeartRate) {
		this.maxHeartRate = maxHeartRate;
	}

    public Long getEndTime() {
        return this.endTime;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getGoal() {
        return this.goal;
    }

    public void setStep(Integer step) {
		this.step = step;
	}

    public Integer getGoalMode() {
        return this.goalMode;
    }

    public void setTimes(Integer times) {
		this.times = times;
	}

    public Long getGpsIndex() {
        return this.gpsIndex;
    }

    public void setUpload(Integer upload) {
		this.upload = upload;
	}

    public Long getId() {
        return this.id;
    }

    public Integer getMaxHeartRate() {
		return this.maxHeartRate;
	}

    public String getMid() {
        return this.mid;
    }

    public Integer getMode() {
        return this.mode;
    }

    public String getPictureFilePath() {
		return this.pictureFilePath;
	}

    public String getReserve0() {
		return this.reserve0;
	}

    public String getReserve1() {
		return this.reserve1;
	}

    public Long getStartTime() {
		return this.startTime;
	}

    public Integer getStep() {
		return this.step;
	}

    public Integer getTimes() {
		return this.times;
	}

    public Integer getUpload() {
		return this.upload;
	}

    /**
     * Writes upload, the field getUpload returns, just as setUpload does.
     */
    public void setSyncState(Integer upload) {
        this.upload = upload;
    }

    /**
     * Writes only the date string; dateYear, dateMonth and dateDay are untouched, so calling this
     * alone can leave them describing a different day.
     */
    public void setDateTime(String date) {
        this.date = date;
    }

    /**
     * setYear, setMonth and setDay write the same fields as setDateYear, setDateMonth and
     * setDateDay.
     */
    public void setYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public void setMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public void setDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    /**
     * Stores the value in mode, which both getSportType and getMode return, so setSportType(3)
     * makes getMode() return 3.
     */
    public void setSportType(Integer mode) {
        this.mode = mode;
    }

    public Integer getSportType() {
        return mode;
    }

    /**
     * Writes goalMode, which getGoalMode reads back.
     */
    public void setSportMode(Integer goalMode) {
        this.goalMode = goalMode;
    }

    /**
     * Writes goal, which getGoal reads back.
     */
    public void setSportState(Integer goal) {
        this.goal = goal;
    }

    public void setBeginTime(Long startTime) {
        this.startTime = startTime;
    }

    /**
     * Writes times, which getTimes reads back.
     */
    public void setTotalTime(Integer times) {
        this.times = times;
    }

    /**
     * Writes step, which both getStep and getSteps return.
     */
    public void setTotalSteps(Integer step) {
        this.step = step;
    }

    public Integer getSteps() {
        return step;
    }

    public void setTotalDistance(Integer distance) {
        this.distance = distance;
    }

    public void setTotalCalories(Integer calories) {
        this.calories = calories;
    }

    /**
     * Writes avgHeartRate, which both getAvgHeartRate and getHeartRate read.
     */
    public void setAverageHeartRate(Integer avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public Integer getHeartRate() {
        return avgHeartRate;
    }

    /**
     * Stores its argument in avgAltitude, so getAvgAltitude returns it; there is no minimum heart
     * rate field, and getMaxHeartRate is unaffected.
     */
    public void setMinHeartRate(Integer avgAltitude) {
        this.avgAltitude = avgAltitude;
    }

    /**
     * Writes avgPace, which both getAvgPace and getPace read.
     */
    public void setAveragePace(Integer avgPace) {
        this.avgPace = avgPace;
    }

    public Integer getPace() {
        return avgPace;
    }

    /**
     * Writes deltaIndex, which getDeltaIndex reads back.
     */
    public void setSportId(Long deltaIndex) {
        this.deltaIndex = deltaIndex;
    }

    /**
     * Writes gpsIndex, which getGpsIndex reads back.
     */
    public void setCreateTime(Long gpsIndex) {
        this.gpsIndex = gpsIndex;
    }

    /**
     * Writes data, the same field as setData.
     */
    public void setRawData(String data) {
        this.data = data;
    }

    /**
     * Returns pictureFilePath, the same value as getPictureFilePath.
     */
    public String getPhotoPath() {
        return pictureFilePath;
    }

    /**
     * Writes pictureFilePath, exactly as setPictureFilePath does.
     */
    public void setPhotoPath(String pictureFilePath) {
        this.pictureFilePath = pictureFilePath;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }
}
