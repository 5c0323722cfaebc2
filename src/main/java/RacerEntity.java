final class RacerEntity {

	static final int k_col_type_none 		= 0x00;
	static final int k_col_type_left 		= 0x01;
	static final int k_col_type_right 		= 0x02;
	static final int k_col_type_lap 		= 0x03;
	static final int k_col_type_leftWall 	= 0x04;
	static final int k_col_type_rightWall 	= 0x05;

	RacerEntity(int kind) {
		this.kind = kind;
	}
	
	RacerEntity() {
		this.kind = -1;
	}
	
	// kind
	static final int k_kind_player 			= 0;
	static final int k_kind_racer 			= 1;

	boolean wasLapped = false;
	int rankSnapshot = 0;

	int kind;

	static final int k_event_broke = 0x0010;
	static final int k_event_broke_eng = 0x0020;
	static final int k_event_check1 = 0x0080;
	static final int k_event_final = 0x0100;
	static final int k_event_wrong_way = 0x2000;

	int slot;

	boolean active;
	int mode;

	// entity shape
	int[] bodySizes;

	int accelForce;
	int brakeForce;
	int steerForce;
	int maxSpeed;
	int[] gearSpeeds;

	int driveState;
	int speed;
	int targetSpeed;
	int speedDelta;
	int distanceStep;
	int spawnTilt;

	// steering angle and its smoothed value
	int heading;
	int bodyAngle;
	int steerRate;
	int steerDir;

	int baseHandling;
	int handling;

	boolean collide;

	int trackSeg;
	int trackSegPrev;
	int roadX;
	int roadZ;
	int posLane;
	int lap;
	int prevLap;
	boolean first;

	int drawX;
	int drawY;
	int drawScale;

	int edge;
	int edgeSide;

	boolean hit;
	int hitCooldown;
	int collType;
	int collTimer;

	static int tilt;
	static int tiltScale;
	static int prevTilt;
	static byte[][] gripTable;

	static int bounceOffset;
	static int throttleTimer;
	static int effectTime;
	static int effectSprite;
	static int effectAnim;
	static int effectOffsetX;

	static int gear;
	static int prevGear;

	static int markAnim;
	static int markTime;
	static int markLength;
	static boolean markLoop;
	static int markPriority;

	int place;
	boolean paused;
	long startTime;
	int lastPlace;

	public String name;
	public int team;
	public int animIdle;
	public int animRun;
	public int animCurrent;
	public int tyreLife;
	public int tyreWear;
	public int engineLife;
	public int engineWear;
	public int lineFollow;
	public int playerFollow;
	public int hardPace;
	public int jitterChance;
	public int baseSpeed;
	public int brakeFactor;

	static Sprite carSprite = null;
	static Sprite marks = null;

	static int wallPad;

	final void setup(int lap, int trackSeg, int roadZ, int roadX, int cursorYDelta) {
		setupFull(lap, trackSeg, roadZ, roadX, cursorYDelta, 0);
	}

	private void setupFull(int lap, int trackSeg, int roadZ, int roadX, int cursorYDelta, int heading) {
		tilt = 0;
		tiltScale = Config.steerRange / 8;
		this.heading = heading;
		this.bodyAngle = heading;
		steerRate = 0;
		this.roadX = roadX;
		this.lap = lap;
		this.trackSeg = trackSeg;
		this.roadZ = roadZ;
		advanceTrack(cursorYDelta);
		this.prevLap = this.lap;
		first = Game.raceType == 0 && this.lap == 0 && !Game.needsReset;
		lastPlace = place;
		this.trackSegPrev = this.trackSeg;
		posLane = 0;
		speed = 0;
		speedDelta = 0;
		distanceStep = 0;
		spawnTilt = Config.spawnTilt;
		driveState = 1;
		targetSpeed = maxSpeed;
		hit = false;
		hitCooldown = 0;
		if (kind == k_kind_player) {
			bounceOffset = 0;
			throttleTimer = 0;
		}
		mode = 0;
		edge = 0;
		active = true;
	}

	final void reset() {
		bodySizes = null;
		Engine.releaseCache();
	}

	final void tick(int dt) throws Exception {
		tickEffects(dt);
		if (kind == k_kind_player) {
			checkWalls();
			updateMovement(dt);
			return;
		}
		driveAi(dt);
		handleCollision();
	}

	private void followCamera() {
		if (Game.inCarView) {
			Game.cameraAngle = bodyAngle;
			return;
		}
		int diff = bodyAngle - Game.cameraAngle;
		Game.cameraAngle += (diff >> 2);
		if (diff > 0 && Game.cameraAngle > bodyAngle) {
			Game.cameraAngle = bodyAngle;
			return;
		}
		if (diff < 0 && Game.cameraAngle < bodyAngle) {
			Game.cameraAngle = bodyAngle;
		}
	}

	private void updateMovement(int dt) throws Exception {
		if (Game.drawn && Game.controlMode != 1) {
			driveState = 2;
		}
		tickMark(dt);
		if (effectTime > 0) {
			effectTime -= dt;
		}
		boolean noMove = false;
		if (posLane == 0) {
			noMove = true;
		}
		boolean keyUp = Engine.isKeyDown(5);
		boolean keyDown = Engine.isKeyDown(2);
		boolean keyLeft = Engine.isKeyDown(3);
		boolean keyRight = Engine.isKeyDown(4);
		boolean keyPause = Engine.wasKeyPressed(6);
		boolean keyBoost = Engine.isKeyDown(13);
		boolean keyBrake = Engine.isKeyDown(15);
		int dt2 = steerStepFor(dt);

		int maxSpeed = Config.maxSteer / 12;
		if (keyLeft) {
			if (steerRate > maxSpeed) {
				dt2 <<= 4;
			} else if (steerRate > maxSpeed / 2) {
				dt2 <<= 3;
			} else if (steerRate > maxSpeed / 4) {
				dt2 <<= 2;
			}
			steerRate -= dt2;
			if (steerRate < (-Config.maxSteer)) {
				steerRate = (-Config.maxSteer);
			}
			steerDir = -1;
		} else if (keyRight) {
			if (steerRate < (-maxSpeed)) {
				dt2 <<= 4;
			} else if (steerRate < (-(maxSpeed / 2))) {
				dt2 <<= 3;
			} else if (steerRate < (-(maxSpeed / 4))) {
				dt2 <<= 2;
			}
			steerRate += dt2;
			if (steerRate > Config.maxSteer) {
				steerRate = Config.maxSteer;
			}
			steerDir = 1;
		} else if (!collide) {
			steerDir = 0;
			if (steerRate < 0) {
				steerRate = steerRate + (dt2 << 2);
				steerRate = (steerRate > 0 ? 0 : steerRate);
			} else if (steerRate > 0) {
				steerRate = steerRate - (dt2 << 2);
				steerRate = (steerRate < 0 ? 0 : steerRate);
			}
		}
		if (collide) {
			steerDir = -1;
			if (roadX > -(Game.roadHalfWidth + ((Game.roadHalfWidth << 1) / 10)) && roadX < Game.roadHalfWidth - ((Game.roadHalfWidth << 1) / 10)) {
				collide = false;
			}
		}
		applyLateral(dt);
		if (keyDown || keyUp || keyBoost || keyBrake || driveState == 2) {
			if (driveState != 0) {
				throttleTimer = Config.throttleDelay;
				driveState = 0;
			}
		} else {
			driveState = 1;
		}
		if (tyreLife == 0) {
			if (driveState == 1) {
				targetSpeed -= (Engine.fixedOne >> 1);
				if (targetSpeed < 0) {
					targetSpeed = 0;
				}
			} else {
				targetSpeed = 0;
			}
		} else {
			targetSpeed = targetSpeedFor();
		}
		if (edge != 0 && driveState != 0 && noMove) {
			int gear3 = Game.surfaceTable[Game.surfaceTypes[trackSeg] * 4 + 2];
			if (edge == 1) {
				targetSpeed = (targetSpeed * (100 - (gear3 / 2))) / 100;
			} else {
				targetSpeed = (targetSpeed * (100 - gear3)) / 100;
			}
		}
		updateSpeed(dt);
		if (lastPlace != place) {
			Game.drawFlags |= 0x02;
		}
		if (prevLap != lap) {
			Game.drawFlags |= 0x01;
			if (prevLap >= 0 && lap < Game.lapCount) {
				if ((prevLap == 0 && place < 6) || (prevLap > 0 && Game.lapTimes[prevLap] < Game.lapTimes[prevLap - 1])) {
					Game.events |= k_event_check1;
				} else {
					Game.events |= k_event_final;
				}
			}
		}
		if (Engine.fromFixed(speed << 1) != Engine.fromFixed((speed - speedDelta) << 1)) {
			Game.drawFlags |= 0x20;
		}
		if (roadX >= Game.roadHalfWidth + Game.runOff) {
			roadX = Game.roadHalfWidth + Game.runOff;
		} else if (roadX <= (-(Game.roadHalfWidth + Game.runOff))) {
			roadX = -(Game.roadHalfWidth + Game.runOff);
		}
		prevGear = gear;
		if (speed == 0) {
			gear = 0;
		} else {
			if (gear == 0) {
				gear = 1;
			}
			while (gear < gearSpeeds.length && speed > gearSpeeds[gear - 1]) {
				gear++;
			}
			if (gear > gearSpeeds.length) {
				gear = gearSpeeds.length;
			}
			while (gear > 0 && speed < gearSpeeds[gear - 1]) {
				gear--;
			}
		}
		Game.prevCameraAngle = Game.cameraAngle;
		int te = bodyAngle - Game.cameraAngle;
		prevTilt = tilt;
		tilt = te / tiltScale;
		if (tilt > 5) {
			tilt = 5;
		}
		if (tilt < -5) {
			tilt = -5;
		}
		if (Game.needsReset) {
			tilt = 5 * Game.offRoadSide;
		}
		if (Game.wrongWayCount >= 5) {
			Game.wrongWayCount = 0;
			if (Engine.randomRange(0, 100) < 10) {
				Game.events |= k_event_wrong_way;
			}
		}
		if (keyPause && Game.screenState != 61) {
			Game.setInCarView(!Game.inCarView);
			if (!Game.inCarView) {
				Game.cameraBack = Config.viewNormal;
				Game.focalLength = 200;
				Game.offsetX = 284;
				Game.startOffset = 670;
				Game.bottomY = Game.screenHeight;
				if (!Game.needsReset) {
					Game.cameraAngle = bodyAngle;
				} else {
					Game.cameraAngle = Game.offRoadSide * Config.maxSteer;
				}
			} else {
				Game.cameraBack = Config.viewAlt;
				Game.focalLength = 200;
				Game.offsetX = 324;
				Game.startOffset = 512;
			}
		}
		if (!Game.needsReset) {
			followCamera();
		}
		if (speed == 0 && tyreLife == 0) {
			Game.retired = true;
		}
		if (trackSeg != trackSegPrev) {
			tyreWear = Config.gearWear[gear - 1];
			tyreLife -= tyreWear;
			if (tyreLife <= 0) {
				tyreLife = 0;
			}
			engineLife -= engineWear;
			if (engineLife <= 0) {
				engineLife = 0;
			}
			int c_b = Engine.fromFixed(Config.engineFactor * (Engine.fixedOne - engineLife));
			handling = baseHandling - Engine.fromFixed(baseHandling * c_b);
		}
		if (prevGear < gear) {
			tyreLife -= 2;
			if (tyreLife <= 0) {
				tyreLife = 0;
			}
		}
		if (Game.controlMode != 2 && !Game.tyreWarned && tyreLife < Config.lowTyreWarn && lap < Game.lapCount - 1) {
			Game.events |= k_event_broke;
			Game.tyreWarned = true;
		}
		if (!Game.engineWarned && engineLife < Config.lowEngineWarn && lap < Game.lapCount - 1) {
			Game.events |= k_event_broke_eng;
			Game.engineWarned = true;
		}
		lastPlace = place;
	}

	private void applyLateral(int dt) {
		int gripCap = steerStepFor(dt);
		int more = steerDir * gripCap;
		if (more == 0 || speed == 0) {
			int diff = heading - bodyAngle;
			bodyAngle += diff >> 1;
		} else {
			int b2 = Config.curveScale * Engine.fixedMul(speed, Game.scrollSpeed) / gripCap;
			int roadT = 0;
			if (b2 != 0) {
				roadT = Engine.fixedDiv(Engine.fixedMul(speed, speed), b2);
			}
			int curveGrip = gripCap - (gripCap >> 2);
			int more2 = more;
			if (Game.handlingMode != 0) {
				more2 = steerDir * Game.approach(gripCap, curveGrip, Engine.fixedDiv(roadT, handling));
			}
			heading += more2;
			bodyAngle += more;
			if (heading < (-Config.maxLateral)) {
				heading = (-Config.maxLateral);
			}
			if (bodyAngle < (-Config.maxLateral)) {
				bodyAngle = (-Config.maxLateral);
			}
			if (heading > Config.maxLateral) {
				heading = Config.maxLateral;
			}
			if (bodyAngle > Config.maxLateral) {
				bodyAngle = Config.maxLateral;
			}
		}
	}

	private int accelFor() {
		int laneSub = roadX * 10 / Game.roadHalfWidth;
		byte region = Game.innerGrip[trackSeg];
		if (laneSub < (-Game.innerWidth[trackSeg]) || laneSub > Game.innerWidth[trackSeg]) {
			region = Game.outerGrip[trackSeg];
		}
		int gr = 0;
		switch (region) {
		case 0:
			gr = 10;
			break;
		case 1:
			gr = 20;
			break;
		case 2:
			gr = 0;
			break;
		}
		int mg = accelForce * (gearSpeeds[gearSpeeds.length - 1] - (speed / 3)) / gearSpeeds[gearSpeeds.length - 1];
		mg = mg * (100 - gr) / 100;
		return mg;
	}

	private int brakeFor() {
		int laneSub = roadX * 10 / Game.roadHalfWidth;
		byte region = Game.innerGrip[trackSeg];
		if (laneSub < (-Game.innerWidth[trackSeg]) || laneSub > Game.innerWidth[trackSeg]) {
			region = Game.outerGrip[trackSeg];
		}
		int gr = 0;
		switch (region) {
		case 0:
			gr = 20;
			break;
		case 1:
			gr = 30;
			break;
		case 2:
			gr = 0;
			break;
		}
		int c3 = Engine.slopeOf(Game.segmentY[trackSeg]);
		int mg = brakeForce * (100 - gr) / 100;
		mg = mg * (100 + (c3 * 4)) / 100;
		if (Engine.timers[7] > 0 || Engine.timers[9] > 0) {
			mg = mg >> 2;
		}
		return mg;
	}

	private int targetSpeedFor() {
		int laneSub = roadX * 10 / Game.roadHalfWidth;
		byte region = Game.innerGrip[trackSeg];
		if (laneSub < (-Game.innerWidth[trackSeg]) || laneSub > Game.innerWidth[trackSeg]) {
			region = Game.outerGrip[trackSeg];
		}
		int gr = 0;
		switch (region) {
		case 0:
			gr = 0;
			break;
		case 1:
			gr = 10;
			break;
		case 2:
			gr = 0;
			break;
		}
		int max = Game.lineTable[trackSeg][1];

		if (kind == k_kind_player) {
			if (Game.handlingMode == 2) {
				max = maxSpeed;
			} else {
				if (driveState != 0 && max != Integer.MAX_VALUE && speed > max) {
					// above the segment's limit: stop driving and let the car slow down
					driveState = 2;
				}
			}
		}

		int targSpeed = 0;
		if (driveState > 0) {
			targSpeed = maxSpeed;
		}
		targSpeed = (targSpeed * (100 - gr)) / 100;
		targSpeed = (targSpeed * (100 - Engine.slopeOf(Game.segmentY[trackSeg] * 4))) / 100;
		targSpeed = Engine.min(targSpeed, max);
		return targSpeed;
	}

	private int steerStepFor(int dt) {
		int laneSub = roadX * 10 / Game.roadHalfWidth;
		byte region = Game.innerGrip[trackSeg];
		if (laneSub < (-Game.innerWidth[trackSeg]) || laneSub > Game.innerWidth[trackSeg]) {
			region = Game.outerGrip[trackSeg];
		}
		int gr = 0;
		switch (region) {
		case 0:
			gr = 5;
			break;
		case 1:
			gr = 5;
			break;
		case 2:
			gr = 0;
			break;
		}
		int mg = (steerForce * (100 - gr)) / 100;
		mg = mg << 1;
		int dt2 = Engine.fixedMul(mg, dt);
		return dt2 >> 1;
	}

	private void driveAi(int dt) throws Exception {
		if (!active) {
			return;
		}
		if (lap == Game.lapCount) {
			Game.finishTimes[slot] = Game.raceTime;
			active = false;

			if (place == 8 && Game.player.place == 9 && Game.player.lap < Game.lapCount - 1) {
				Game.retired = true;
			}
		} else if (Game.retired) {
			// estimate the finishing time from the remaining distance
			int z1 = (((Game.lapCount - 1) - lap) * Game.segmentCount + (Game.segmentCount - trackSeg)) << 10;
			z1 += 1024 - roadZ;
			int z2 = Engine.toFixed((z1 * 10) / 1024);
			int z4 = Engine.fixedDiv(z2, Config.maxSpeed);
			int racetime = Game.raceTime + z4;
			Game.finishTimes[slot] = racetime;
			speed = targetSpeed = Game.player.speed;
			updateSpeed(dt);

			active = false;
			return;
		} else if (startTime > 0L && startTime >= Game.raceTime) {
			active = false;
			return;
		}

		int limhitspeed = targetSpeedFor();

		// target speed for this opponent
		int t_p = baseSpeed;
		if (Game.hardMode == 1) {
			t_p = t_p * hardPace / 100;
		}

		int neighbor = place + 1;
		if (neighbor < Game.carSlots.length && Game.carSlots[neighbor].kind == k_kind_player) {
			neighbor++;
		}
		if (neighbor >= Game.carSlots.length) {
			neighbor = 0;
		}
		int h3 = distanceTo(Game.carSlots[neighbor]);
		h3 >>= 10;
		if (h3 >= 0) {
			if (h3 < neighbor * 2) {
				t_p += t_p >> 1;
			} else if (h3 > neighbor * 4) {
				t_p -= t_p >> 2;
			}
		} else if (h3 < -100) {
			t_p = -1;
		}

		if (place > 0 && t_p != -1) {
			if (place == 1 && Game.carSlots[0].kind == k_kind_player) {
				int h1 = Engine.abs(distanceTo(Game.carSlots[0]));
				int h2 = h1 >> 10;
				if (h2 > 5) {
					t_p += 20 * (h2 - 5);
				}
			} else {
				int h1 = Engine.abs(distanceTo(Game.carSlots[place - 1]));
				int h2 = h1 >> 10;
				if (h2 > place * 3) {
					t_p += t_p << 1;
				}
			}
		}
		if (t_p == -1) {
			t_p = 130;
		} else if (t_p > 95) {
			t_p = 95 + ((t_p - 95) >> 1);
		}
		targetSpeed = (t_p * limhitspeed) / 100;
		switch (mode) {
		case 0:
		case 1: {
			int l_p = roadX;
			l_p += Engine.fromFixed((Game.lineTable[(trackSeg + 1) % Game.segmentCount][0] - l_p) * lineFollow);
			int catchup = 0;
			int cluster = trackSeg - Game.firstVisible[0];
			if (cluster < 0) {
				cluster += Game.segmentCount;
			}
			if (cluster < 6) {
				if (Game.slotCounts[cluster] > 1) {
					RacerEntity[] arr = Game.slotCars[cluster];

					int reach = bodySizes[11] * 4;

					int maxY = bodySizes[5 + tilt] * 4;

					for (int idx = 0; idx < Game.slotCounts[cluster]; idx++) {
						if (arr[idx] != this && arr[idx] != null) {
							if ((arr[idx].roadZ + reach) >= roadZ && (roadZ + reach) >= (arr[idx].roadZ - (reach >> 1))) {
								int gap = l_p - arr[idx].roadX;
								if (Engine.abs(gap) <= (maxY << 1) + 100) {
									// steer away from the car alongside
									l_p += gap * 4;
									catchup = 1;
								}
							}
						}
					}
				}
				if (catchup == 0) {
					l_p += Engine.fromFixed((Game.player.roadX - l_p) * playerFollow);
				}
			}
			int dx = l_p - roadX;
			int ddx = 10;
			if (catchup != 0) {
				if (t_p > 110) {
					ddx = 320;
				} else if (t_p > 90) {
					ddx = 80;
				} else {
					ddx = 20;
				}
			}
			if (Engine.abs(dx) > ddx) {
				l_p = roadX + ((dx > 0 ? ddx : -ddx));
			}
			roadX = l_p;
			break;
		}

		case 5:
			switch (collType) {
			case k_col_type_left:
				if (heading == 0) {
					heading -= Engine.toAngle(9);
				}
				break;

			case k_col_type_right:
				if (heading == 0) {
					heading += Engine.toAngle(9);
				}
				break;
			}
			if (edge != 0) {
				collTimer = 0;
			}
			collTimer -= dt;
			if (collTimer < 0) {
				mode = 0;
				heading = 0;
			}
			break;
		}

		updateSpeed(dt);
		if (roadX < -720) {
			roadX = -720;
		}
		if (roadX > 720) {
			roadX = 720;
		}
	}

	private static void showMark(int type, int channel, boolean loop, int priority) {
		if (markAnim == -1 || markPriority > priority) {
			markAnim = type;
			markTime = 0;
			markLength = channel;
			markLoop = loop;
			markPriority = priority;
		}
	}

	final int distanceTo(RacerEntity other) {
		if (first) {
			if (other.first) {
				return segmentDistance(trackSeg, roadZ, other.trackSeg, other.roadZ);
			} else {
				return trackDistance(lap, 0, 0, other.lap, other.trackSeg, other.roadZ);
			}
		}
		if (other.first) {
			return trackDistance(lap, trackSeg, roadZ, other.lap, 0, 0);
		}
		return trackDistance(lap, trackSeg, roadZ, other.lap, other.trackSeg, other.roadZ);
	}

	/**
	 * Returns the difference between two race positions (lap, segment, position
	 * in segment), in 1/1024 segments
	 */
	private static int trackDistance(int track1, int seg1, int posY1, int track2, int seg2, int posY2) {
		int distTrack = (track1 * Game.segmentCount) + seg1;
		int distTrack2 = (track2 * Game.segmentCount) + seg2;
		return ((distTrack - distTrack2) << 10) + (posY1 - posY2);
	}

	/**
	 * Returns the signed difference between two positions in a track, taking the
	 * shorter way around the lap
	 */
	private static int segmentDistance(int trackSeg1, int cursorY1, int trackSeg2, int cursorY2) {
		int C_T = trackSeg1 - trackSeg2;
		int C_T_;
		if (C_T > 0) {
			C_T_ = C_T - Game.segmentCount;
		} else {
			C_T_ = C_T + Game.segmentCount;
		}
		if (Math.abs(C_T) <= Math.abs(C_T_)) {
			C_T_ = C_T;
		}
		return (C_T_ << 10) + cursorY1 - cursorY2;
	}

	private void advanceTrack(int speed) {
		if (Game.segmentX[trackSeg] != 0) {
			// shorten or lengthen the step by the lateral position in the curve
			int D = Engine.abs(Game.segmentX[trackSeg]);
			int B = 1024 - speed;
			int E = Engine.fromFixed(Engine.toFixed(B * D) / 1024);
			if (E != D) {
				D -= E;
			}
			int F = Engine.fromFixed(Engine.toFixed(Config.curveScale * speed) / D);
			int C = F + (Game.segmentX[trackSeg] > 0 ? roadX : -roadX);
			int step = speed;
			if (C != 0) {
				step = Engine.fromFixed(F * (Engine.toFixed(Config.curveScale * speed) / C) / Config.curveScale);
			}
			speed = step;
		}

		if (kind == k_kind_player && edge != 2) {
			int facing = Engine.toFixed(Config.curveForce[Game.handlingMode]) / 100;
			int shift = Engine.fromFixed(Game.segmentX[trackSeg] * speed / 1024 * facing);
			if (roadZ + speed < 1024) {
				heading += shift;
				this.bodyAngle += shift;
				Game.cameraAngle += shift;
			} else {
				int as = speed;
				int profile = (1024 - roadZ);
				shift = Engine.fromFixed(Game.segmentX[trackSeg] * profile / 1024 * facing);
				heading += shift;
				this.bodyAngle += shift;
				Game.cameraAngle += shift;
				as -= profile;
				int seg = trackSeg;
				for (; as > 1024; as -= 1024) {
					seg++;
					if (seg == Game.segmentCount) {
						seg = 0;
					}
					shift = Engine.fromFixed(Game.segmentX[seg] * facing);
					heading += shift;
					this.bodyAngle += shift;
					Game.cameraAngle += shift;
				}
				if (as > 0) {
					seg++;
					if (seg == Game.segmentCount) {
						seg = 0;
					}
					shift = Engine.fromFixed(Game.segmentX[seg] * as / 1024 * facing);
					heading += shift;
					this.bodyAngle += shift;
					Game.cameraAngle += shift;
				}
			}
			int maxLateral = Config.maxLateral;
			int maxCamera = Config.maxCamera;
			if (heading > maxLateral) {
				heading = maxLateral;
			} else if (heading < (-maxLateral)) {
				heading = -maxLateral;
			}
			if (this.bodyAngle > maxLateral) {
				this.bodyAngle = maxLateral;
			} else if (this.bodyAngle < (-maxLateral)) {
				this.bodyAngle = -maxLateral;
			}
			if (Game.cameraAngle > maxCamera) {
				Game.cameraAngle = maxCamera;
			} else if (Game.cameraAngle < (-maxCamera)) {
				Game.cameraAngle = -maxCamera;
			}
		}

		roadZ += speed;
		while (roadZ >= 1024) {
			if (kind == k_kind_player) {
				Game.accumX = (Game.accumX + Game.segmentX[trackSeg]);
				Game.accumY = (Game.accumY + Game.segmentY[trackSeg]);
			}
			roadZ -= 1024;
			trackSeg++;
			if (trackSeg == Game.segmentCount) {
				trackSeg = 0;
				if (first) {
					first = false;
				} else {
					rankSnapshot = Game.playerPlace;
					wasLapped = true;
					lap++;
				}
			}
			if (kind == k_kind_player) {
				if (edge != 0 && Game.raceType == 0 && (first || trackSeg < Game.offRoadSeg - 5 || trackSeg > Game.offRoadSeg + 6
						|| (Game.offRoadSide != -1 || roadX >= 0) && (Game.offRoadSide != 1 || roadX <= 0))) {
					Game.wrongWayCount++;
				} else {
					Game.wrongWayCount = 0;
				}
			}
		}
		while (roadZ < 0) {
			if (kind == k_kind_player) {
				Game.accumX = (Game.accumX - Game.segmentX[trackSeg]);
				Game.accumY = (Game.accumY - Game.segmentY[trackSeg]);
			}
			roadZ += 1024;
			trackSeg--;
			if (trackSeg < 0) {
				trackSeg = Game.segmentCount - 1;
				lap--;
			}
		}
	}

	private void updateSpeed(int dt) throws Exception {
		trackSegPrev = trackSeg;
		prevLap = lap;
		if (!hit) {
			int bg = brakeFor() >> 1;
			int eg = accelFor();
			if (kind == k_kind_racer) {
				bg = (bg * brakeFactor) / 100;
			}
			if (kind == k_kind_player && driveState != 0) {
				eg = Engine.fromFixed(eg * (Engine.fixedOne - Engine.fromFixed(Config.wearFactor * tyreLife)));
			}
			if (targetSpeed == 0) {
				speedDelta = -Engine.fromFixed(bg * dt);
				speed += speedDelta;
				if (speed < 0) {
					speed = 0;
				}
				if (Engine.timers[7] > 0 || Engine.timers[9] > 0) {
					if (speed - speedDelta >= (60 << 12) * 10 / 36 && speed < (60 << 12) * 10 / 36) {
						speed = (60 << 12) * 10 / 36;
					}
				}
			} else {
				if (targetSpeed < speed) {
					// decelerate
					speed -= Engine.fromFixed(bg * dt);
					if (speed < targetSpeed) {
						speed = targetSpeed;
					}
				} else {
					speedDelta = speed;
					if (targetSpeed < speed) {
						speed -= Engine.fromFixed(eg * dt);
						if (speed < targetSpeed) {
							speed = targetSpeed;
						}
					} else {
						// accelerate
						speed = Game.approach(speed, targetSpeed, eg >> 3);
					}
				}
				speedDelta = speed - speedDelta;
				speed += Engine.fromFixed(2000 * dt);
			}
		}
		if (kind == k_kind_player) {
			distanceStep = Engine.fixedMul(speed, dt) / (10 * Engine.fixedOne / 1024);
			int lane = (Engine.fixedMul(Engine.sin(heading), distanceStep) << 2) / 14;
			roadX += lane;
			distanceStep = Engine.fromFixed(Engine.cos(heading < 0 ? (heading + Engine.angleRange) : heading) * distanceStep);
			advanceTrack(distanceStep);
		} else {
			distanceStep = Engine.fixedMul(speed, dt) / (10 * Engine.fixedOne / 1024);
			int camY = Engine.fixedMul(Engine.sin(heading), distanceStep);
			int alfa = Engine.fromFixed(Engine.cos(0) * distanceStep);
			roadX += camY;
			distanceStep = alfa;
			advanceTrack(alfa);
		}
		clampEdges();
	}

	private void tickEffects(int dt) throws Exception {
		if (hitCooldown > 0) {
			hitCooldown -= dt;
			if (hitCooldown <= 0) {
				hit = false;
			}
		}
	}

	private void clampEdges() {
		edge = 0;
		int lane = roadX - bodySizes[5 + tilt];
		int otherLane = roadX + bodySizes[5 - tilt];
		int lLane = -Game.roadHalfWidth;
		if (lane < lLane) {
			edgeSide = 1;
			if (otherLane < lLane) {
				edge = 2;
			} else {
				edge = 1;
			}
		}
		lLane = Game.roadHalfWidth;
		if (otherLane > lLane) {
			edgeSide = 2;
			if (lane > lLane) {
				edge = 2;
			} else {
				edge = 1;
			}
		}
	}

	private static boolean drawAnim(Sprite entity, int index, int ofx, int ofy, int start, int end) {
		boolean end2 = false;
		int maxnum = entity.renderer.frameCount(index);
		int frameNow = (start * maxnum / end);
		if (frameNow > maxnum - 1) {
			frameNow = maxnum - 1;
			end2 = true;
		}
		entity.renderer.paintAnimFrame(Engine.graphics, index, frameNow, ofx, ofy, 0);
		return end2;
	}

	private static void tickMark(int dt) {
		if (markAnim >= 0) {
			markTime += dt;
			if (markTime > markLength) {
				if (markLoop) {
					markTime -= markLength;
				} else {
					clearMark();
				}
			}
		}
	}

	static void clearMark() {
		markAnim = -1;
		markTime = 0;
		markPriority = 100;
	}

	public final void initAi(int slot) {
		int team1 = Game.player.team;
		int spriteIdx = Config.teamData[team1 * 4];
		Game.allRacers[slot].kind = k_kind_racer;
		Game.loadRacerSprite(spriteIdx, Game.allRacers[slot]);

		Game.allRacers[slot].active = true;
		Game.allRacers[slot].mode = 0;
		Game.allRacers[slot].team = team1;

		int length = Game.names.length;
		Game.allRacers[slot].name = (slot >= length) ? "UNKNOW" : Game.names[slot];

		int dx = slot * 9;
		Game.allRacers[slot].lineFollow = (Engine.fixedOne * Config.aiStats[dx + 2]) / 100;
		Game.allRacers[slot].playerFollow = (Engine.fixedOne * Config.aiStats[dx + 3]) / 100;
		Game.allRacers[slot].hardPace = 80;
		Game.allRacers[slot].jitterChance = Config.aiStats[dx + 5];
		int h1 = 0;
		int power2 = Engine.randomRange(0, 100);
		if (power2 < jitterChance) {
			h1 = Engine.randomRange(-5, 6);
		}
		Game.allRacers[slot].baseSpeed = Config.aiStats[dx + 7] + h1;
		if ((!Game.teamMode && Game.soloLevel == 0) || (Game.teamMode && Game.teamLevel == 0)) {
			Game.allRacers[slot].baseSpeed = (Game.allRacers[slot].baseSpeed * 2 / 3);
		} else if ((!Game.teamMode && Game.soloLevel == 1) || (Game.teamMode && Game.teamLevel == 1)) {
			Game.allRacers[slot].baseSpeed = (Game.allRacers[slot].baseSpeed * 3 / 4);
		} else {
			Game.allRacers[slot].baseSpeed = (Game.allRacers[slot].baseSpeed * 4 / 5);
		}
		Game.allRacers[slot].baseSpeed = Game.allRacers[slot].baseSpeed * 60 / 100;
		Game.allRacers[slot].baseSpeed = Game.allRacers[slot].baseSpeed < 0 ? 0 : Game.allRacers[slot].baseSpeed;
		Game.allRacers[slot].baseSpeed = Game.allRacers[slot].baseSpeed > 100 ? 100 : Game.allRacers[slot].baseSpeed;

		Game.allRacers[slot].animIdle = Config.teamData[((slot / 2) % 3) * 4 + 2];
		Game.allRacers[slot].animRun = Game.allRacers[slot].animIdle;
		Game.allRacers[slot].brakeFactor = Config.aiStats[dx + 8];
	}

	private void resetAi() {
		Game.allRacers[slot].kind = k_kind_racer;
		Game.allRacers[slot].active = true;
		Game.allRacers[slot].mode = 0;
		Game.allRacers[slot].paused = false;
	}

	static void arrangeGrid() {
		int laneLast = Game.segmentCount - 1;
		int laneOffset = Game.roadHalfWidth >> 2;

		int offset = 0;
		Engine.loadData("/2");

		for (int i = 0; i < Game.carSlots.length; i++) {
			Game.carSlots[i] = null;
		}

		if (Game.teamMode) {
			Game.carSetup = Game.teamSetup;

			// Set up the opponent cars
			for (int pl = 0; pl < Game.carSlots.length - 1 && pl < Game.allRacers.length - 1; pl++) {
				Game.carSlots[pl] = Game.allRacers[pl + 1];

				Game.carSlots[pl].setup(0, laneLast, 512, (pl % 2 == 0 ? laneOffset : -laneOffset), offset);
				Game.carSlots[pl].resetAi();

				Game.carSlots[pl].place = pl;

				offset -= 2048;
			}
			byte t_slot = Game.saveSlots[0];
			int t_pick = Engine.randomRange(0, 2);
			if (t_pick == t_slot) {
				t_pick++;
				t_pick %= 2;
			}

			if (!Game.drawn || Game.labelOffset != 0) {
				Game.carSlots[0].slot = t_pick < 2 ? t_pick : t_pick + (10 - 2);
				Game.carSlots[0].name = Game.names[Game.carSlots[0].slot];

				System.out.println("TEAM MATE NAME: " + Game.carSlots[0].name);

				Game.carSlots[0].team = Config.mateStats[t_pick * 13 + 1];
				Game.carSlots[0].lineFollow = (Engine.fixedOne * Config.mateStats[t_pick * 13 + 6]) / 100;
				Game.carSlots[0].playerFollow = (Engine.fixedOne * Config.mateStats[t_pick * 13 + 7]) / 100;
				Game.carSlots[0].hardPace = Config.mateStats[t_pick * 13 + 10];
				Game.carSlots[0].jitterChance = Config.mateStats[t_pick * 13 + 9];
				Game.carSlots[0].baseSpeed = Config.mateStats[t_pick * 13 + 11];
				Game.carSlots[0].brakeFactor = Config.mateStats[t_pick * 13 + 12];
			}

			Game.player.place = Game.teamGridSlot;

			Game.player.team = Game.playerTeam;

			Game.player.setup(0, laneLast, 512, (Game.player.place % 2 == 0 ? laneOffset : -laneOffset), offset);

			Game.player.slot = t_slot < 2 ? t_slot : t_slot + (10 - 2);

			if (Game.teamGridSlot != Game.carSlots.length - 1) {
				// Swap the player into its grid slot and move that car to the back
				Game.carSlots[Game.teamGridSlot].place = Game.carSlots.length - 1;
				Game.carSlots[Game.teamGridSlot].setup(0, laneLast, 512, (Game.carSlots.length - 1) % 2 == 0 ? laneOffset : -laneOffset, offset);
				offset = Game.teamGridSlot * -2048;

				Game.carSlots[Game.carSlots.length - 1] = Game.carSlots[Game.teamGridSlot];
				Game.carSlots[Game.teamGridSlot] = Game.player;
			} else {
				Game.carSlots[Game.carSlots.length - 1] = Game.player;
			}

			Game.player.setup(0, laneLast, 512, (Game.player.place % 2 == 0 ? laneOffset : -laneOffset), offset);

		} else {
			Game.carSetup = Game.soloSetup;

			Game.player.slot = Game.playerSlot;

			if (Game.gridCols == 0) {
				// Move the player's racer to the back of the grid order
				for (int pl = 0; pl < Game.gridOrder.length; pl++) {
					if (Game.player.slot == Game.gridOrder[pl]) {
						// Shift the following racer slots down, starting at where the player was
						int moved = Game.gridOrder[pl];
						for (int pl2 = pl; pl2 < Game.gridOrder.length - 1; pl2++) {
							Game.gridOrder[pl2] = Game.gridOrder[pl2 + 1];
						}
						Game.gridOrder[Game.gridOrder.length - 1] = moved;
						break;
					}
				}
			}

			// Set up the opponent cars
			for (int pl = 0; pl < Game.gridOrder.length; pl++) {
				RacerEntity racer = Game.allRacers[Game.gridOrder[pl]];

				racer.resetAi();

				// Set up the player racer slot
				if (Game.player.slot == Game.gridOrder[pl]) {
					Game.player.setup(0, laneLast, 512, (pl % 2 == 0 ? laneOffset : -laneOffset), offset);
					Game.player.place = pl;
					racer.name = Game.player.name;
					racer.place = pl;

					racer.setup(0, laneLast, 512, (pl % 2 == 0 ? laneOffset : -laneOffset), offset);

					Game.carSlots[Game.player.place] = Game.player;
				} else {
					Game.carSlots[pl] = racer;
					Game.carSlots[pl].setup(0, laneLast, 512, (pl % 2 == 0 ? laneOffset : -laneOffset), offset);

					Game.carSlots[pl].place = pl;
				}
				offset -= 2048;
			}
		}
		Game.player.engineLife = Engine.fixedOne;
		Game.player.tyreLife = (Engine.fixedOne >> 1) + (Game.carSetup[2] * (Engine.fixedOne >> 2));
		if (Game.drawn) {
			Game.player.tyreLife = Engine.fixedOne;
		}
		Game.player.tyreWear = Config.gearWear[0];
		Game.player.engineWear = Config.engineWear[Game.carSetup[0]];

		Game.player.baseHandling = Config.baseHandling - (Game.carSetup[0] - 1) * Config.handlingStep + (Game.carSetup[1] - 1) * Config.handlingStep;
		if (Game.hardMode == 1) {
			Game.player.baseHandling -= Config.handlingPenalty;
		}
		Game.player.handling = Game.player.baseHandling;

		int t_p = (Game.carSetup[1] - 1) * Config.gripStep;
		Game.player.accelForce -= Engine.fromFixed(Game.player.accelForce * t_p);
	}

	private boolean handleCollision() throws Exception {
		RacerEntity a = Game.player;
		RacerEntity b = this;

		if (b.active) {
			if (b.hit) {
				return false;
			}
			if (b.paused) {
				return false;
			}
			if (Game.retired) {
				return false;
			}
			if (Math.abs(b.posLane - a.posLane) > 100) {
				return false;
			}

			int m1w = b.bodySizes[5 + tilt];
			int m1h = b.bodySizes[11];
			int m2w = a.bodySizes[5 + tilt];
			int m2h = a.bodySizes[11];

			m1h >>= 1;
			m2h >>= 1;

			int z1 = segmentDistance(b.trackSeg, b.roadZ, a.trackSeg, a.roadZ);

			int s1_fx = b.roadX - a.roadX;

			int dz = z1 + m1h;
			int dx = Math.abs(s1_fx) - (m1w + m2w);
			if (dx > 0) {
				return false;
			}
			int dy = Math.abs(dz - m2h) - (m1h + m2h);
			if (dy > 0) {
				return false;
			}

			// push both cars apart along the axis with the smaller overlap
			if (Math.abs(dy) < Math.abs(dx)) {
				dy >>= 1;
				if (z1 > 0) {
					b.advanceTrack(-dy);
					b.applyCollisionType(k_col_type_lap);
					a.advanceTrack(dy);
					a.applyCollisionType(k_col_type_none);
				} else {
					b.advanceTrack(dy);
					b.applyCollisionType(k_col_type_none);
					a.advanceTrack(-dy);
					a.applyCollisionType(k_col_type_lap);
				}
			} else {
				dx >>= 1;
				if (s1_fx > 0) {
					b.roadX -= (dx - 50);
					b.applyCollisionType(k_col_type_left);
					a.roadX += (dx - 50);
					a.applyCollisionType(k_col_type_right);
				} else {
					b.roadX += (dx - 50);
					b.applyCollisionType(k_col_type_right);
					a.roadX -= (dx - 50);
					a.applyCollisionType(k_col_type_left);
				}
			}
			return true;
		}
		return false;
	}

	private void checkWalls() throws Exception {
		int lankers_1 = bodySizes[5 + tilt];
		int rankers_1 = bodySizes[5 - tilt];
		int leftSide = roadX - lankers_1;
		int rightSide = roadX + rankers_1;

		if (edge != 0) {
			int walls = Game.wallFlags[trackSeg] & 0x03;
			int ls1 = (walls == 0x03 || walls == 0x01) ? 1 : 0;
			int rs1 = (walls == 0x03 || walls == 0x02) ? 1 : 0;
			if (kind == k_kind_player) {
				if (edgeSide == 1 && ls1 != 0) {
					roadX = -Game.roadHalfWidth + lankers_1;
					applyCollisionType(k_col_type_leftWall);
					steerRate = 0;
					bodyAngle = -bodyAngle >> 4;
					heading = -heading >> 4;
				}
				if (edgeSide == 2 && rs1 != 0) {
					roadX = Game.roadHalfWidth - rankers_1;
					applyCollisionType(k_col_type_rightWall);
					steerRate = 0;
					bodyAngle = -bodyAngle >> 4;
					heading = -heading >> 4;
				}
			}
		}
		if (kind == k_kind_player) {
			int leftWall = Game.wallFlags[trackSeg] & 4;
			int rightWall = Game.wallFlags[trackSeg] & 8;
			if (Game.needsReset) {
				leftWall = 0;
				rightWall = 0;
			}
			if (leftWall != 0) {
				int nextWall = Game.wallFlags[(trackSeg + 1) % Game.segmentCount] & 4;
				int limit = Game.wallOffsets[trackSeg][0];
				int nextLimit = limit;
				if (nextWall != 0) {
					nextLimit = Game.wallOffsets[(trackSeg + 1) % Game.segmentCount][0];
				}
				int edgesg = limit - nextLimit;
				if (edgesg < 0 && limit - leftSide > edgesg >> 1) {
					applyCollisionType(k_col_type_leftWall);
				}
				if (leftSide < limit) {
					roadX = limit + lankers_1;
					applyCollisionType(k_col_type_leftWall);
					bodyAngle = 0;
					heading = 0;
				}
			}
			if (rightWall != 0) {
				int nextWall = Game.wallFlags[(trackSeg + 1) % Game.segmentCount] & 8;
				int limit = Game.wallOffsets[trackSeg][1];
				int nextLimit = limit;
				if (nextWall != 0) {
					nextLimit = Game.wallOffsets[(trackSeg + 1) % Game.segmentCount][1];
				}
				int edgesg = limit - nextLimit;
				if (edgesg > 0 && limit - rightSide < edgesg >> 1) {
					applyCollisionType(k_col_type_rightWall);
				}
				if (rightSide > limit) {
					roadX = limit - rankers_1;
					applyCollisionType(k_col_type_rightWall);
					bodyAngle = 0;
					heading = 0;
				}
			}
		}
	}

	private void applyCollisionType(int type) {
		if (hit) {
			return;
		}
		hit = true;
		collType = type;
		collTimer = Config.collisionTime;
		if (kind != k_kind_player) {
			mode = 5;
		}
		if (type == k_col_type_left) {
			if (kind == k_kind_player) {
				showMark(4, Config.hitAnimLength, false, 10);
				if (speed > (50 << 12) * 10 / 36) {
					speed = (speed * 90 / 100);
				}
				System.out.println("type collision : k_col_type_left");
			}
		} else if (type == k_col_type_right) {
			if (kind == k_kind_player) {
				showMark(5, Config.hitAnimLength, false, 10);
				if (speed > (50 << 12) * 10 / 36) {
					speed = (speed * 90 / 100);
				}
				System.out.println("type collision : k_col_type_right");
			}
		} else if (type == k_col_type_rightWall) {
			if (kind == k_kind_player) {
				showMark(5, Config.hitAnimLength, false, 10);
				roadX += (-bodySizes[5 + tilt]) - wallPad;
				if (speed > (50 << 12) * 10 / 36) {
					speed = (speed * 80 / 100);
				}
				System.out.println("type collision : k_col_type_rightWall");
			}
		} else if (type == k_col_type_leftWall) {
			if (kind == k_kind_player) {
				showMark(4, Config.hitAnimLength, false, 10);
				roadX += bodySizes[5 + tilt] + wallPad;
				if (speed > (50 << 12) * 10 / 36) {
					speed = (speed * 80 / 100);
				}
				System.out.println("type collision : k_col_type_leftWall");
			}
		} else if (type == k_col_type_none) {
			if (speed > (50 << 12) * 10 / 36) {
				speed = (speed * 80 / 100);
			}
		} else if (type == k_col_type_lap) {
			if (speed < (50 << 12) * 10 / 36) {
				speed = (speed * 110 / 100);
			}
		}
		hitCooldown = Config.collisionCooldown;
	}

	// Projects the entity for the given camera slot; false when it is behind the camera
	final boolean isVisible(int s) {
		int cameraZ = Engine.fromFixed(Game.slotDz[s] * roadZ) + Game.slotZ[s];
		if (cameraZ <= 0) {
			return false;
		}
		int convertedX = Engine.fromFixed(Game.slotDx[s] * roadZ) + roadX + Game.slotX[s];
		int convertedY = Engine.fromFixed(Game.slotDy[s] * roadZ) + Game.slotY[s];

		final int GX = Config.screenCenterX;
		final int GZ = Game.focalLength;

		int proj_gx, proj_gy;
		proj_gx = GX + (convertedX * GZ) / cameraZ;
		proj_gy = Game.horizonY - (convertedY * GZ) / cameraZ;

		int scaleByDist = Engine.toFixed(1024 - Game.startOffset) / cameraZ;

		int camScale = Engine.fromFixed(scaleByDist * scaleByDist) * 5;

		drawX = proj_gx;
		drawY = proj_gy;
		drawScale = camScale;

		return true;
	}

	private static void drawMark(int x, int y) {
		if (markAnim >= 0) {
			drawAnim(marks, markAnim, x, y, markTime, markLength);
		}
	}

	final void drawEntity() throws Exception {
		switch (kind) {
		case k_kind_player:
			drawPlayer(drawX, drawY);
			return;

		case k_kind_racer:
			drawOpponent(drawX, drawY, drawScale);
			return;
		default:
			return;
		}
	}

	// Draws the race position number above the car
	final void drawRank() {
		int rank = place + 1;
		int height = Game.frameSizes[animCurrent][0][1];
		int y = drawY - Engine.fromFixed(height) - 15;
		if (rank / 10 == 0) {
			int x = drawX;
			Game.drawNumber(Game.numberFont, 0, rank, x, y);
			return;
		}
		int x = drawX - 12;
		Game.drawNumberFlags(Game.numberFont, 0, rank, x, y, 0);
	}

	private void drawOpponent(int x, int y, int scale) {
		if (scale > Engine.fixedOne) {
			scale = Engine.fixedOne;
		}
		int sprIndex = 0;
		int flipIndex = 0;
		if (!Game.inCarView) {
			if (Game.segmentX[trackSeg] == 0) {
				if (scale >= Config.detailScale && !Game.inCarView) {
					int rf_lane = trackSeg - Game.firstVisible[0];
					if (rf_lane < 0) {
						rf_lane += Game.segmentCount;
					}
					int double_dif = roadX - Game.player.roadX;
					if (Math.abs(double_dif) >= 30 + rf_lane * 10) {
						sprIndex = animRun;
						flipIndex = double_dif < 0 ? 1 : 0;
					} else {
						sprIndex = animIdle;
						flipIndex = 0;
					}
				} else {
					sprIndex = animIdle;
					flipIndex = 0;
				}
			} else {
				sprIndex = animRun;
				flipIndex = Game.segmentX[trackSeg] < 0 ? 1 : 0;
			}
		}
		animCurrent = sprIndex;

		Game.drawAnimatedFrame(sprIndex, scale, x, y, flipIndex);
	}

	private void drawPlayer(int x, int y) {
		int anim = 0;
		if (effectTime > 0) {
			drawAnim(Game.sprites[effectSprite], effectAnim, x + effectOffsetX, y, Config.effectDuration - effectTime, Config.effectDuration);
		}
		y += bounceOffset;

		anim = 10 + tilt * 2;

		if (tilt == 1 && prevTilt == -1 || tilt == -1 && prevTilt == 1) {
			tilt = 0;
			anim = 10;
		}
		if (Game.retired) {
			tilt = 0;
			anim = 10;
		}
		drawCar(x, y, anim);
		if (!Game.inCarView) {
			drawMark(x, y);
		}
	}

	private void drawCar(int x, int y, int anim) {
		if (Game.inCarView && Game.screenState != 61) {
			return;
		}
		if (Game.screenState == 61) {
			carSprite.renderer.paintFrame(Engine.graphics, anim, x, y, 0);
		} else {
			if (Game.needsReset) {
				return;
			}
			int dt = Game.frameCounter & 0x01;
			if (speed == 0) {
				dt = 0;
			}
			carSprite.renderer.paintFrame(Engine.graphics, anim + dt, x, y, 0);
		}
	}

}
