/*
 * Holds one workout record keyed by a Long id. Most measurements and the per-sample arrays are
 * kept as Strings; only the year, month and day and the upload state are Integer. It implements
 * java.io.Serializable, and every field is a Long, String or Integer, so standard Java
 * serialization can write an instance. Values are stored exactly as given, and nothing parses,
 * splits or checks the array strings. Four fields each have two setters under different names that
 * write the same field.
 */
package app.ble.sport;

public class SportRecord2 implements java.io.Serializable  {
	
	/**
	 * The id is a boxed Long, so a record built with the empty constructor has a null id until
	 * setId is called.
	 */
	private Long id;
	private String mid;
	private String bleMac;//设备Mac地址
	private String sportType;//运动类型
	/**
	 * Read and written through getSportIndex and setSportIndex.
	 */
	private String sport_index;//索引
	private String startTime;//开始时间
	/**
	 * date, dateyear, datemonth, dateday and datetime are stored independently, and setting one
	 * never updates the others. A caller that changes the date must set all of them to keep them
	 * in agreement.
	 */
	private String date;//日期
	private Integer dateyear;//日期年
	private Integer datemonth;//日期月
	private Integer dateday;//日期日
	private String datetime;//日期时间
	private String time;//时长
	/**
	 * distance, calorie, pace, speed and the other measures are Strings, so comparing or summing
	 * them needs parsing by the caller, and a null or non-numeric value passes through untouched.
	 */
	private String distance;//距离
	private String calorie;//卡路里
	private String pace;//配速
	private String speed;//速度
	private String frequency;//步频
	private String step;//步数
	private String altitude;//高度
	private String heart;//心率
	private String pauseTime;//暂停时间
	private String pauseNumber;//暂停次数
	private String maxStride;//最大步幅
	private String minStride;//最小步幅
	/**
	 * The array fields each hold a whole sequence packed into one String; this class does no
	 * parsing, so the format is whatever the writer used.
	 */
	private String heartArray;//心率数组
	private String frenquencyArray;//频率数组
	private String speedArray;//速度数组
	private String paceArray;//配速数组
	private String altitudeArray;//海拔数组
	private String tragjectoryArray;//轨迹数组
	private String pictureFilePath;//图片文件路径
	private String reserve0;//预留位
	/**
	 * An Integer rather than a Boolean, so it can carry more than two states as well as null;
	 * unboxing a null value throws NullPointerException.
	 */
	private Integer Upload;//上传状态
	
	
	public SportRecord2(){}
	/**
	 * Takes all thirty-three values in field order, from id to Upload, with sportIndex stored in
	 * sport_index. Twenty-eight of them are String, so two swapped arguments still compile; check
	 * positions against the field list when calling it.
	 */
	public SportRecord2(Long id, String mid, String bleMac,String sportType, String sportIndex, String startTime/*开始时间*/, String date/*日期*/,
			Integer dateyear, Integer datemonth, Integer dateday, String datetime, String time, String distance,
			String calorie, String pace, String speed, String frequency, String step,
			String altitude, String heart, String pauseTime, String pauseNumber, String maxStride,
			String minStride, String heartArray, String frenquencyArray,/*频率数组*/ String speedArray, String paceArray,
			String altitudeArray, String tragjectoryArray, String pictureFilePath,String reserve0, Integer Upload/*上传状态*/) {
		super();
		this.id = id;
		this.mid = mid;
		this.bleMac = bleMac;
		this.sportType = sportType;
		this.sport_index = sportIndex;
		this.startTime = startTime;
		this.date = date;
		this.dateyear = dateyear;
		this.datemonth = datemonth;
		this.dateday = dateday;
		this.datetime = datetime;
		this.time = time;
		this.distance = distance;
		this.calorie = calorie;
		this.pace = pace;
		this.speed = speed;
		this.frequency = frequency;
		this.step = step;
		this.altitude = altitude;
		this.heart = heart;
		this.pauseTime = pauseTime;
		this.pauseNumber = pauseNumber;
		this.maxStride = maxStride;
		this.minStride = minStride;
		this.heartArray = heartArray;
		this.frenquencyArray = frenquencyArray;
		this.speedArray = speedArray;
		this.paceArray = paceArray;
		this.altitudeArray = altitudeArray;
		this.tragjectoryArray = tragjectoryArray;
		this.pictureFilePath = pictureFilePath;
		this.reserve0 = reserve0;
		this.Upload = Upload;
	}
	public String getSportType() {
		return this.sportType;
	}
	public String getSportIndex() {
		return this.sport_index;
	}
	public String getStartTime() {
		return this.startTime;
	}
	public String getStep() {
		return this.step;
	}
	public String getTime() {
		return this.time;
	}
	public String getTragjectoryArray() {
		return this.tragjectoryArray;
	}
	public Integer getUpload() {
		return this.Upload;
	}
	public String getAltitude() {
        return this.altitude;
    }
	public void setDateday(Integer dateday) {
		this.dateday = dateday;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}
	public String getAltitudeArray() {
        return this.altitudeArray;
    }
	public void setDatemonth(Integer datemonth) {
		this.datemonth = datemonth;
	}
	public void setAltitudeArray(String altitudeArray) {
		this.altitudeArray = altitudeArray;
	}
	public String getBleMac() {
		return this.bleMac;
	}
	public void setDateyear(Integer dateyear) {
		this.dateyear = dateyear;
	}
	public void setBleMac(String bleMac) {
		this.bleMac = bleMac;
	}
	public String getCalorie() {
        return this.calorie;
    }
	public void setUpload(Integer upload) {
		this.Upload = upload;
	}
	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}
	public String getDate() {
        return this.date;
    }
	public void setDate(String date) {
		this.date = date;
	}
	public Integer getDateday() {
		return this.dateday;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public Integer getDatemonth() {
		return this.datemonth;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDatetime() {
		return this.datetime;
	}
	public void setFrenquencyArray(String frenquencyArray) {
		this.frenquencyArray = frenquencyArray;
	}
	public Integer getDateyear() {
		return this.dateyear;
	}
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
	public String getDistance() {
        return this.distance;
    }
	public void setHeart(String heart) {
		this.heart = heart;
	}
	public String getFrenquencyArray() {
        return this.frenquencyArray;
    }
	public void setHeartArray(String heartArray) {
		this.heartArray = heartArray;
	}
	public String getFrequency() {
        return this.frequency;
    }
	public void setMaxStride(String maxStride) {
		this.maxStride = maxStride;
	}
	public String getHeart() {
        return this.heart;
    }
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getHeartArray() {
		return this.heartArray;
	}
	public void setMinStride(String minStride) {
		this.minStride = minStride;
	}
	public Long getId() {
        return this.id;
    }
	public void setPace(String pace) {
		this.pace = pace;
	}
	public String getMaxStride() {
		return this.maxStride;
	}
	public void setPaceArray(String paceArray) {
		this.paceArray = paceArray;
	}
	public String getMid() {
        return this.mid;
    }
	public void setPauseNumber(String pauseNumber) {
		this.pauseNumber = pauseNumber;
	}
	public String getMinStride() {
		return this.minStride;
	}
	public void setPauseTime(String pauseTime) {
		this.pauseTime = pauseTime;
	}
	public String getPace() {
        return this.pace;
    }
	public void setPictureFilePath(String pictureFilePath) {
		this.pictureFilePath = pictureFilePath;
	}
	public String getPaceArray() {
        return this.paceArray;
    }
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	public String getPauseNumber() {
        return this.pauseNumber;
    }
	public void setSpeedArray(String speedArray) {
		this.speedArray = speedArray;
	}
	public String getPauseTime() {
        return this.pauseTime;
    }
	public void setSportType(String sportType) {
		this.sportType = sportType;
	}
	public String getPictureFilePath() {
        return this.pictureFilePath;
    }
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getReserve0() {
        return this.reserve0;
    }
	public void setStep(String step) {
		this.step = step;
	}
	public String getSpeed() {
        return this.speed;
    }
	public void setTime(String time) {
		this.time = time;
	}
	public String getSpeedArray() {
		return this.speedArray;
	}
	public void setTragjectoryArray(String tragjectoryArray) {
		this.tragjectoryArray = tragjectoryArray;
	}

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    /**
     * The only setter for sport_index besides the constructor's fifth argument.
     */
    public void setSportIndex(String sport_index) {
        this.sport_index = sport_index;
    }

    /**
     * Writes datetime, the field that setDatetime and getDatetime use, not startTime; after
     * setStartTimeOfDay("08:30"), getStartTime is unchanged and getDatetime returns "08:30".
     */
    public void setStartTimeOfDay(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Writes the same field as setStep; getStep returns whichever of the two was called last.
     */
    public void setSteps(String step) {
        this.step = step;
    }

    /**
     * Writes frenquencyArray, the same field as setFrenquencyArray, and getFrenquencyArray reads
     * it back.
     */
    public void setFrequencyArray(String frenquencyArray) {
        this.frenquencyArray = frenquencyArray;
    }

    /**
     * Writes tragjectoryArray, the same field that setTragjectoryArray writes and
     * getTragjectoryArray returns.
     */
    public void setTrajectoryArray(String tragjectoryArray) {
        this.tragjectoryArray = tragjectoryArray;
    }
}
