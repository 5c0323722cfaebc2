/**
 * Simulates one racing car, either the player's or an AI opponent, covering steering, speed, lap
 * progress, collisions and drawing. Each frame tick() first ages the hit cooldown. The player then
 * runs checkWalls and updateMovement (input, applyLateral, target speed, updateSpeed,
 * advanceTrack, gears, tilt, camera, wear). An opponent runs driveAi and then handleCollision
 * against Game.player. Position is a lap, a trackSeg and roadZ in 1/1024 of a segment, plus the
 * lateral roadX, and distanceTo compares cars on that scale. The statics (tilt, gear, mark
 * animation, throttle and bounce) are shared by all instances, and arrangeGrid must place every
 * car with setup before the first tick.
 */
final class RacerEntity {

	/**
	 * Collision kinds stored in collType by applyCollisionType: left and right are side contacts
	 * between cars, lap goes to the car in front in a nose-to-tail contact, none goes to the car
	 * behind, and the two wall kinds are used only for the player.
	 */
	static final int k_col_type_none 		= 0x00;
	static final int k_col_type_left 		= 0x01;
	static final int k_col_type_right 		= 0x02;
	static final int k_col_type_lap 		= 0x03;
	static final int k_col_type_leftWall 	= 0x04;
	static final int k_col_type_rightWall 	= 0x05;

	/**
	 * kind selects the update path in tick and the drawing path in drawEntity.
	 */
	RacerEntity(int kind) {
		this.kind = kind;
	}
	
	/**
	 * kind -1 matches neither kind constant, so drawEntity draws nothing for this car until initAi
	 * or resetAi sets it.
	 */
	RacerEntity() {
		this.kind = -1;
	}
	
	// kind
	static final int k_kind_player 			= 0;
	static final int k_kind_racer 			= 1;

	/**
	 * Set in advanceTrack whenever the car completes a lap that is not its first partial lap,
	 * together with the player's place at that moment.
	 */
	boolean wasLapped = false;
	int rankSnapshot = 0;

	int kind;

	/**
	 * Bits ORed into Game.events: check1 or final when the player's lap changes, broke and
	 * broke_eng at the low tyre and engine warnings, and wrong_way after repeated off-road segment
	 * crossings.
	 */
	static final int k_event_broke = 0x0010;
	static final int k_event_broke_eng = 0x0020;
	static final int k_event_check1 = 0x0080;
	static final int k_event_final = 0x0100;
	static final int k_event_wrong_way = 0x2000;

	/**
	 * Index into Game.finishTimes and Game.names for this car.
	 */
	int slot;

	boolean active;
	/**
	 * In driveAi, 0 and 1 follow the racing line, and 5 is the post-collision state that lasts
	 * until collTimer runs out.
	 */
	int mode;

	// entity shape
	int[] bodySizes;

	/**
	 * Together with the curve, grip and slope rules these set how quickly speed and heading
	 * change; for the player, arrangeGrid reduces accelForce by the chosen setup.
	 */
	int accelForce;
	int brakeForce;
	int steerForce;
	int maxSpeed;
	/**
	 * Ascending speed thresholds: the gear ends up as the number of entries that speed has
	 * reached, and the last entry acts as top speed in accelFor.
	 */
	int[] gearSpeeds;

	/**
	 * 0 gives a target speed of 0 in targetSpeedFor, so the car slows down; 1 or 2 gives maxSpeed,
	 * and updateMovement turns 2 into 0 on the next frame.
	 */
	int driveState;
	int speed;
	int targetSpeed;
	/**
	 * Change in speed over the last update; updateMovement uses speed - speedDelta as the previous
	 * speed.
	 */
	int speedDelta;
	/**
	 * Forward advance of the last update in 1/1024 of a segment.
	 */
	int distanceStep;
	int spawnTilt;

	// steering angle and its smoothed value
	int heading;
	/**
	 * bodyAngle takes the full steering turn and is the angle the camera follows; heading may turn
	 * less (handlingMode) and drives the sin and cos in updateSpeed. steerRate is a key-driven
	 * counter limited to ±Config.maxSteer.
	 */
	int bodyAngle;
	int steerRate;
	int steerDir;

	/**
	 * handling starts as baseHandling and is lowered each segment according to engine wear.
	 */
	int baseHandling;
	int handling;

	/**
	 * While set, updateMovement forces left steering until roadX is back inside the road band.
	 */
	boolean collide;

	int trackSeg;
	int trackSegPrev;
	int roadX;
	int roadZ;
	int posLane;
	int lap;
	int prevLap;
	/**
	 * True during the partial lap before the first line crossing in raceType 0; that crossing
	 * clears it instead of adding a lap.
	 */
	boolean first;

	/**
	 * Screen position and scale written by isVisible and read by the draw methods.
	 */
	int drawX;
	int drawY;
	int drawScale;

	/**
	 * edge: 0 on the road, 1 partly over an edge, 2 fully beyond it. edgeSide: 1 left, 2 right,
	 * and it keeps its last value while the car is on the road.
	 */
	int edge;
	int edgeSide;

	/**
	 * While hit is set, applyCollisionType does nothing; tickEffects clears it when hitCooldown
	 * reaches zero.
	 */
	boolean hit;
	int hitCooldown;
	int collType;
	int collTimer;

	/**
	 * Shared lean step from -5 to 5. It indexes bodySizes (5 + tilt) for every car and picks the
	 * player's frame.
	 */
	static int tilt;
	static int tiltScale;
	static int prevTilt;
	static byte[][] gripTable;

	/**
	 * Player-only state, reset in setupFull only when the player is set up.
	 */
	static int bounceOffset;
	static int throttleTimer;
	static int effectTime;
	static int effectSprite;
	static int effectAnim;
	static int effectOffsetX;

	/**
	 * Shared gear; prevGear lets updateMovement charge tyre wear on an upshift.
	 */
	static int gear;
	static int prevGear;

	/**
	 * Overlay mark animation: markAnim -1 means none, and a lower markPriority number wins in
	 * showMark.
	 */
	static int markAnim;
	static int markTime;
	static int markLength;
	static boolean markLoop;
	static int markPriority;

	/**
	 * place is the 0-based race position; lastPlace lets updateMovement flag a redraw when it
	 * changes, and paused makes handleCollision skip this car.
	 */
	int place;
	boolean paused;
	long startTime;
	int lastPlace;

	/**
	 * AI tuning set by initAi or arrangeGrid: lineFollow and playerFollow are fixed-point
	 * fractions, while hardPace, baseSpeed and brakeFactor are percentages.
	 */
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

	/**
	 * Extra lateral push added to the body width when the player hits a wall.
	 */
	static int wallPad;

	/**
	 * Grid placement with heading 0. A negative advance walks back through segments: roadZ 512
	 * with -2048 ends at roadZ 512 two segments earlier.
	 */
	final void setup(int lap, int trackSeg, int roadZ, int roadX, int advance) {
		setupFull(lap, trackSeg, roadZ, roadX, advance, 0);
	}

	/**
	 * Position fields are set before advanceTrack, and prevLap, trackSegPrev and first are taken
	 * after it, so the grid move never counts as a lap change. For the player, advanceTrack also
	 * applies curve pull to the heading set here.
	 */
	private void setupFull(int lap, int trackSeg, int roadZ, int roadX, int advance, int heading) {
		tilt = 0;
		tiltScale = Config.steerRange / 8;
		this.heading = heading;
		this.bodyAngle = heading;
		steerRate = 0;
		this.roadX = roadX;
		this.lap = lap;
		this.trackSeg = trackSeg;
		this.roadZ = roadZ;
		advanceTrack(advance);
		this.prevLap = this.lap;
		// first is set only for raceType 0, lap 0 and no pending reset; distanceTo relies on it.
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

	/**
	 * After this, bodySizes must be assigned again before the next tick, because clampEdges,
	 * checkWalls and handleCollision all index it.
	 */
	final void reset() {
		bodySizes = null;
		Engine.releaseCache();
	}

	/**
	 * The cooldown is aged first so that a hit expiring this frame no longer blocks the wall and
	 * car collisions below.
	 */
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

	/**
	 * Outside the in-car view the camera moves a quarter of the gap per call without passing
	 * bodyAngle. Example: body 100, camera 0 gives 25, then 43. A positive gap under 4 shifts to
	 * 0, so the camera holds.
	 */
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
		// Forcing state 2 here makes the input block below switch to state 0, so the car slows.
		if (Game.drawn && Game.controlMode != 1) {
			driveState = 2;
		}
		tickMark(dt);
		if (effectTime > 0) {
			effectTime -= dt;
		}
		// The edge slowdown further down applies only while posLane is 0.
		boolean noMove = false;
		if (posLane == 0) {
			noMove = true;
		}
		boolean keyUp = Engine.isKeyDown(5);
		boolean keyDown = Engine.isKeyDown(2);
		boolean keyLeft = Engine.isKeyDown(3);
		boolean keyRight = Engine.isKeyDown(4);
		boolean keyView = Engine.wasKeyPressed(6);
		boolean keyStar = Engine.isKeyDown(13);
		boolean keyPound = Engine.isKeyDown(15);
		int steerStep = steerStepFor(dt);

		// Steering against the current counter multiplies the step by 16, 8 or 4 depending on how
		// far the counter sits past the threshold. Example: maxSteer 1200 gives threshold 100, so
		// pressing left at steerRate 150 steps 16 times.
		int steerThreshold = Config.maxSteer / 12;
		if (keyLeft) {
			if (steerRate > steerThreshold) {
				steerStep <<= 4;
			} else if (steerRate > steerThreshold / 2) {
				steerStep <<= 3;
			} else if (steerRate > steerThreshold / 4) {
				steerStep <<= 2;
			}
			steerRate -= steerStep;
			if (steerRate < (-Config.maxSteer)) {
				steerRate = (-Config.maxSteer);
			}
			steerDir = -1;
		} else if (keyRight) {
			if (steerRate < (-steerThreshold)) {
				steerStep <<= 4;
			} else if (steerRate < (-(steerThreshold / 2))) {
				steerStep <<= 3;
			} else if (steerRate < (-(steerThreshold / 4))) {
				steerStep <<= 2;
			}
			steerRate += steerStep;
			if (steerRate > Config.maxSteer) {
				steerRate = Config.maxSteer;
			}
			steerDir = 1;
		} else if (!collide) {
			steerDir = 0;
			if (steerRate < 0) {
				steerRate = steerRate + (steerStep << 2);
				steerRate = (steerRate > 0 ? 0 : steerRate);
			} else if (steerRate > 0) {
				steerRate = steerRate - (steerStep << 2);
				steerRate = (steerRate < 0 ? 0 : steerRate);
			}
		}
		if (collide) {
			steerDir = -1;
			// Band example: roadHalfWidth 500 ends the forced steering once roadX is between -600
			// and 400.
			if (roadX > -(Game.roadHalfWidth + ((Game.roadHalfWidth << 1) / 10)) && roadX < Game.roadHalfWidth - ((Game.roadHalfWidth << 1) / 10)) {
				collide = false;
			}
		}
		// Runs after steerDir is settled, because applyLateral turns by steerDir times the step.
		applyLateral(dt);
		// Any of these keys, or a forced state 2, means state 0. throttleTimer restarts only on
		// the change into 0.
		if (keyDown || keyUp || keyStar || keyPound || driveState == 2) {
			if (driveState != 0) {
				throttleTimer = Config.throttleDelay;
				driveState = 0;
			}
		} else {
			driveState = 1;
		}
		// With worn-out tyres, coasting sheds half a fixed unit of target per frame down to 0, and
		// state 0 stops the target at once.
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
		// Surface entry 2 of each four-entry row is a percent cut, and only half of it applies
		// when the car is partly off. Example: slowdown 40 and target 1000 give 800 for edge 1 and
		// 600 for edge 2.
		if (edge != 0 && driveState != 0 && noMove) {
			int slowdown = Game.surfaceTable[Game.surfaceTypes[trackSeg] * 4 + 2];
			if (edge == 1) {
				targetSpeed = (targetSpeed * (100 - (slowdown / 2))) / 100;
			} else {
				targetSpeed = (targetSpeed * (100 - slowdown)) / 100;
			}
		}
		updateSpeed(dt);
		if (lastPlace != place) {
			Game.drawFlags |= 0x02;
		}
		// updateSpeed copied lap into prevLap before moving, so a difference here means this frame
		// crossed the line.
		if (prevLap != lap) {
			Game.drawFlags |= 0x01;
			if (prevLap >= 0 && lap < Game.lapCount) {
				// After lap 0 the check event needs place under 6; after later laps it needs a
				// faster lap time than the previous lap. Otherwise the final event is raised.
				if ((prevLap == 0 && place < 6) || (prevLap > 0 && Game.lapTimes[prevLap] < Game.lapTimes[prevLap - 1])) {
					Game.events |= k_event_check1;
				} else {
					Game.events |= k_event_final;
				}
			}
		}
		// speed - speedDelta is the previous speed, so the flag is raised only when the displayed
		// whole value of twice the speed changes.
		if (Engine.fromFixed(speed << 1) != Engine.fromFixed((speed - speedDelta) << 1)) {
			Game.drawFlags |= 0x20;
		}
		if (roadX >= Game.roadHalfWidth + Game.runOff) {
			roadX = Game.roadHalfWidth + Game.runOff;
		} else if (roadX <= (-(Game.roadHalfWidth + Game.runOff))) {
			roadX = -(Game.roadHalfWidth + Game.runOff);
		}
		// Gear is recomputed from scratch each frame: up while above the current threshold, then
		// down while below it.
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
		// tilt is the angle between body and camera divided by tiltScale and clamped to ±5;
		// example turn 300 with tiltScale 100 gives 3.
		int turn = bodyAngle - Game.cameraAngle;
		prevTilt = tilt;
		tilt = turn / tiltScale;
		if (tilt > 5) {
			tilt = 5;
		}
		if (tilt < -5) {
			tilt = -5;
		}
		if (Game.needsReset) {
			tilt = 5 * Game.offRoadSide;
		}
		// Every five counted wrong-way crossings give a 10% chance of the event, and the count
		// restarts either way.
		if (Game.wrongWayCount >= 5) {
			Game.wrongWayCount = 0;
			if (Engine.randomRange(0, 100) < 10) {
				Game.events |= k_event_wrong_way;
			}
		}
		// Switching views swaps camera distance and offsets. Leaving the in-car view snaps the
		// camera to the body, or to full lock toward the off-road side while a reset is pending.
		if (keyView && Game.screenState != 61) {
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
		// Wear is charged once per segment crossed: tyres by the current gear, engine by
		// engineWear. Handling becomes base minus base times engineFactor times the lost engine
		// life, so a full engine leaves handling at base.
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
			int wear = Engine.fromFixed(Config.engineFactor * (Engine.fixedOne - engineLife));
			handling = baseHandling - Engine.fromFixed(baseHandling * wear);
		}
		// Each upshift costs two tyre units.
		if (prevGear < gear) {
			tyreLife -= 2;
			if (tyreLife <= 0) {
				tyreLife = 0;
			}
		}
		// Each warning is raised once per race and never during the last lap; the tyre warning is
		// also skipped in controlMode 2.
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

	/**
	 * With no turn or no speed, bodyAngle moves half the remaining gap back toward heading each
	 * call. Otherwise bodyAngle takes the full turn, while in handlingMode other than 0 heading
	 * gets Game.approach of the step, a three-quarter step and side force over handling, with side
	 * force = speed² / radius.
	 */
	private void applyLateral(int dt) {
		int steerStep = steerStepFor(dt);
		int turn = steerDir * steerStep;
		if (turn == 0 || speed == 0) {
			int diff = heading - bodyAngle;
			bodyAngle += diff >> 1;
		} else {
			int radius = Config.curveScale * Engine.fixedMul(speed, Game.scrollSpeed) / steerStep;
			int sideForce = 0;
			// A zero radius leaves side force at 0 instead of dividing by it.
			if (radius != 0) {
				sideForce = Engine.fixedDiv(Engine.fixedMul(speed, speed), radius);
			}
			int minTurn = steerStep - (steerStep >> 2);
			int headingTurn = turn;
			if (Game.handlingMode != 0) {
				headingTurn = steerDir * Game.approach(steerStep, minTurn, Engine.fixedDiv(sideForce, handling));
			}
			heading += headingTurn;
			bodyAngle += turn;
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

	/**
	 * side is roadX in tenths of the half width (roadX 250 with half width 500 gives 5), and
	 * beyond innerWidth the outer grip applies. Grip 0 costs 10%, grip 1 costs 20%, and other
	 * values cost nothing. Force falls with speed: at a third of top speed... example: top 3000
	 * and speed 1500 give accelForce times 2500/3000.
	 */
	private int accelFor() {
		int side = roadX * 10 / Game.roadHalfWidth;
		byte grip = Game.innerGrip[trackSeg];
		if (side < (-Game.innerWidth[trackSeg]) || side > Game.innerWidth[trackSeg]) {
			grip = Game.outerGrip[trackSeg];
		}
		int loss = 0;
		switch (grip) {
		case 0:
			loss = 10;
			break;
		case 1:
			loss = 20;
			break;
		case 2:
			loss = 0;
			break;
		}
		int force = accelForce * (gearSpeeds[gearSpeeds.length - 1] - (speed / 3)) / gearSpeeds[gearSpeeds.length - 1];
		force = force * (100 - loss) / 100;
		return force;
	}

	/**
	 * Uses the same grip zones with 20% or 30% loss, then adds 4% per slope unit (slope 5 gives
	 * +20%). The result is quartered while either engine timer 7 or 9 runs.
	 */
	private int brakeFor() {
		int side = roadX * 10 / Game.roadHalfWidth;
		byte grip = Game.innerGrip[trackSeg];
		if (side < (-Game.innerWidth[trackSeg]) || side > Game.innerWidth[trackSeg]) {
			grip = Game.outerGrip[trackSeg];
		}
		int loss = 0;
		switch (grip) {
		case 0:
			loss = 20;
			break;
		case 1:
			loss = 30;
			break;
		case 2:
			loss = 0;
			break;
		}
		int slope = Engine.slopeOf(Game.segmentY[trackSeg]);
		int force = brakeForce * (100 - loss) / 100;
		force = force * (100 + (slope * 4)) / 100;
		if (Engine.timers[7] > 0 || Engine.timers[9] > 0) {
			force = force >> 2;
		}
		return force;
	}

	/**
	 * Grip 1 cuts 10% of the target, and the slope of four times the segment height cuts a further
	 * percentage. The result is capped by the segment limit in lineTable column 1, where
	 * Integer.MAX_VALUE means no limit.
	 */
	private int targetSpeedFor() {
		int side = roadX * 10 / Game.roadHalfWidth;
		byte grip = Game.innerGrip[trackSeg];
		if (side < (-Game.innerWidth[trackSeg]) || side > Game.innerWidth[trackSeg]) {
			grip = Game.outerGrip[trackSeg];
		}
		int loss = 0;
		switch (grip) {
		case 0:
			loss = 0;
			break;
		case 1:
			loss = 10;
			break;
		case 2:
			loss = 0;
			break;
		}
		int limit = Game.lineTable[trackSeg][1];

		// For the player, handlingMode 2 ignores the segment limit. In other modes, exceeding the
		// limit sets state 2, which still targets maxSpeed this call but becomes 0 on the next
		// updateMovement.
		if (kind == k_kind_player) {
			if (Game.handlingMode == 2) {
				limit = maxSpeed;
			} else {
				if (driveState != 0 && limit != Integer.MAX_VALUE && speed > limit) {
					// above the segment's limit: stop driving and let the car slow down
					driveState = 2;
				}
			}
		}

		int target = 0;
		if (driveState > 0) {
			target = maxSpeed;
		}
		target = (target * (100 - loss)) / 100;
		target = (target * (100 - Engine.slopeOf(Game.segmentY[trackSeg] * 4))) / 100;
		target = Engine.min(target, limit);
		return target;
	}

	/**
	 * Grip 0 and 1 both cost 5%. The force is doubled before the fixed multiply by dt and halved
	 * after, which keeps one more bit through the multiply.
	 */
	private int steerStepFor(int dt) {
		int side = roadX * 10 / Game.roadHalfWidth;
		byte grip = Game.innerGrip[trackSeg];
		if (side < (-Game.innerWidth[trackSeg]) || side > Game.innerWidth[trackSeg]) {
			grip = Game.outerGrip[trackSeg];
		}
		int loss = 0;
		switch (grip) {
		case 0:
			loss = 5;
			break;
		case 1:
			loss = 5;
			break;
		case 2:
			loss = 0;
			break;
		}
		int force = (steerForce * (100 - loss)) / 100;
		force = force << 1;
		int step = Engine.fixedMul(force, dt);
		return step >> 1;
	}

	private void driveAi(int dt) throws Exception {
		if (!active) {
			return;
		}
		// Reaching lapCount records the finish time and stops the car. If it finishes in place 8
		// while the player is in place 9 and not yet on the last lap, the player is retired.
		if (lap == Game.lapCount) {
			Game.finishTimes[slot] = Game.raceTime;
			active = false;

			if (place == 8 && Game.player.place == 9 && Game.player.lap < Game.lapCount - 1) {
				Game.retired = true;
			}
		} else if (Game.retired) {
			// estimate the finishing time from the remaining distance
			int remaining = (((Game.lapCount - 1) - lap) * Game.segmentCount + (Game.segmentCount - trackSeg)) << 10;
			remaining += 1024 - roadZ;
			int remainingFixed = Engine.toFixed((remaining * 10) / 1024);
			int remainingTime = Engine.fixedDiv(remainingFixed, Config.maxSpeed);
			int finishTime = Game.raceTime + remainingTime;
			Game.finishTimes[slot] = finishTime;
			speed = targetSpeed = Game.player.speed;
			updateSpeed(dt);

			active = false;
			return;
		} else if (startTime > 0L && startTime >= Game.raceTime) {
			active = false;
			return;
		}

		int limitSpeed = targetSpeedFor();

		// target speed for this opponent
		int pace = baseSpeed;
		// pace is a percentage of the segment's target speed; hard mode scales it by hardPace
		// percent.
		if (Game.hardMode == 1) {
			pace = pace * hardPace / 100;
		}

		// The car behind is at place + 1, skipping the player and wrapping to slot 0. A lead under
		// 2 × behind segments adds 50% pace, over 4 × behind removes 25%, and falling more than
		// 100 segments back marks the car for catch-up pace. Example: place 2 with a 4-segment
		// lead gives 60 → 90.
		int behind = place + 1;
		if (behind < Game.carSlots.length && Game.carSlots[behind].kind == k_kind_player) {
			behind++;
		}
		if (behind >= Game.carSlots.length) {
			behind = 0;
		}
		int lead = distanceTo(Game.carSlots[behind]);
		lead >>= 10;
		if (lead >= 0) {
			if (lead < behind * 2) {
				pace += pace >> 1;
			} else if (lead > behind * 4) {
				pace -= pace >> 2;
			}
		} else if (lead < -100) {
			pace = -1;
		}

		// If the player leads directly ahead, each segment of gap beyond 5 adds 20 pace. Against
		// any other car ahead, a gap above place × 3 segments triples pace.
		if (place > 0 && pace != -1) {
			if (place == 1 && Game.carSlots[0].kind == k_kind_player) {
				int ahead = Engine.abs(distanceTo(Game.carSlots[0]));
				int aheadSegs = ahead >> 10;
				if (aheadSegs > 5) {
					pace += 20 * (aheadSegs - 5);
				}
			} else {
				int ahead = Engine.abs(distanceTo(Game.carSlots[place - 1]));
				int aheadSegs = ahead >> 10;
				if (aheadSegs > place * 3) {
					pace += pace << 1;
				}
			}
		}
		// The catch-up marker becomes 130, and above 95 only half the excess counts (135 → 115).
		if (pace == -1) {
			pace = 130;
		} else if (pace > 95) {
			pace = 95 + ((pace - 95) >> 1);
		}
		targetSpeed = (pace * limitSpeed) / 100;
		switch (mode) {
		case 0:
		case 1: {
			// The aim moves toward the next segment's racing line by the lineFollow fraction.
			int aimX = roadX;
			aimX += Engine.fromFixed((Game.lineTable[(trackSeg + 1) % Game.segmentCount][0] - aimX) * lineFollow);
			int dodging = 0;
			// viewSlot counts segments past the first visible one. Other cars are checked only in
			// the nearest 6, within four body lengths ahead or two behind and within twice the
			// half width plus 100 sideways; a close car pushes the aim four times the gap further
			// away.
			int viewSlot = trackSeg - Game.firstVisible[0];
			if (viewSlot < 0) {
				viewSlot += Game.segmentCount;
			}
			if (viewSlot < 6) {
				if (Game.slotCounts[viewSlot] > 1) {
					RacerEntity[] cars = Game.slotCars[viewSlot];

					int reach = bodySizes[11] * 4;

					int halfWidth = bodySizes[5 + tilt] * 4;

					for (int idx = 0; idx < Game.slotCounts[viewSlot]; idx++) {
						if (cars[idx] != this && cars[idx] != null) {
							if ((cars[idx].roadZ + reach) >= roadZ && (roadZ + reach) >= (cars[idx].roadZ - (reach >> 1))) {
								int gap = aimX - cars[idx].roadX;
								if (Engine.abs(gap) <= (halfWidth << 1) + 100) {
									// steer away from the car alongside
									aimX += gap * 4;
									dodging = 1;
								}
							}
						}
					}
				}
				// Only when no car is being dodged does the aim drift toward the player by
				// playerFollow.
				if (dodging == 0) {
					aimX += Engine.fromFixed((Game.player.roadX - aimX) * playerFollow);
				}
			}
			int dx = aimX - roadX;
			// Lateral movement per update is capped at 10, or while dodging at 20, 80 or 320
			// depending on pace.
			int maxStep = 10;
			if (dodging != 0) {
				if (pace > 110) {
					maxStep = 320;
				} else if (pace > 90) {
					maxStep = 80;
				} else {
					maxStep = 20;
				}
			}
			if (Engine.abs(dx) > maxStep) {
				aimX = roadX + ((dx > 0 ? maxStep : -maxStep));
			}
			roadX = aimX;
			break;
		}

		// After a side hit, a straight heading is kicked by toAngle(9) away from the contact.
		// Touching an edge ends the state at once, and when collTimer runs out the car returns to
		// mode 0 with heading 0.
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
		// AI cars are held within ±720 laterally.
		if (roadX < -720) {
			roadX = -720;
		}
		if (roadX > 720) {
			roadX = 720;
		}
	}

	/**
	 * A new mark replaces the current one only when there is none or the new priority number is
	 * lower; equal priority keeps the old mark.
	 */
	private static void showMark(int anim, int length, boolean loop, int priority) {
		if (markAnim == -1 || markPriority > priority) {
			markAnim = anim;
			markTime = 0;
			markLength = length;
			markLoop = loop;
			markPriority = priority;
		}
	}

	/**
	 * Signed distance, positive when this car is ahead, in 1/1024 of a segment. When both cars are
	 * still on their first partial lap, the shorter way round is used. When only one is, it counts
	 * as standing at segment 0 of its lap.
	 */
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
	private static int trackDistance(int lap1, int seg1, int roadZ1, int lap2, int seg2, int roadZ2) {
		// Example with 100 segments: (lap 1, seg 10, z 200) against (lap 0, seg 95, z 100) gives
		// (110 - 95) << 10 plus 100 = 15460.
		int segs1 = (lap1 * Game.segmentCount) + seg1;
		int segs2 = (lap2 * Game.segmentCount) + seg2;
		return ((segs1 - segs2) << 10) + (roadZ1 - roadZ2);
	}

	/**
	 * Returns the signed difference between two positions in a track, taking the
	 * shorter way around the lap
	 */
	private static int segmentDistance(int trackSeg1, int roadZ1, int trackSeg2, int roadZ2) {
		// Example with 100 segments: seg 98 against seg 2 gives diff 96, and -4 wins as the
		// shorter way. On a tie the direct difference is kept.
		int diff = trackSeg1 - trackSeg2;
		int shorter;
		if (diff > 0) {
			shorter = diff - Game.segmentCount;
		} else {
			shorter = diff + Game.segmentCount;
		}
		if (Math.abs(diff) <= Math.abs(shorter)) {
			shorter = diff;
		}
		return (shorter << 10) + roadZ1 - roadZ2;
	}

	private void advanceTrack(int advance) {
		// On a curve the step is scaled by centre radius over car radius, so a car on the outside
		// advances less. Example: radius 1000 with 200 units outward gives about advance ×
		// 1000/1200.
		if (Game.segmentX[trackSeg] != 0) {
			// shorten or lengthen the step by the lateral position in the curve
			int angle = Engine.abs(Game.segmentX[trackSeg]);
			int beyond = 1024 - advance;
			int beyondAngle = Engine.fromFixed(Engine.toFixed(beyond * angle) / 1024);
			if (beyondAngle != angle) {
				angle -= beyondAngle;
			}
			int radius = Engine.fromFixed(Engine.toFixed(Config.curveScale * advance) / angle);
			int carRadius = radius + (Game.segmentX[trackSeg] > 0 ? roadX : -roadX);
			int step = advance;
			if (carRadius != 0) {
				step = Engine.fromFixed(radius * (Engine.toFixed(Config.curveScale * advance) / carRadius) / Config.curveScale);
			}
			advance = step;
		}

		// Curve pull turns heading, body and camera in proportion to segmentX and the distance
		// covered. When the step crosses segments, it is split into the rest of this segment,
		// whole segments and a final part. It is skipped when the player is fully off the road.
		if (kind == k_kind_player && edge != 2) {
			int pull = Engine.toFixed(Config.curveForce[Game.handlingMode]) / 100;
			int shift = Engine.fromFixed(Game.segmentX[trackSeg] * advance / 1024 * pull);
			if (roadZ + advance < 1024) {
				heading += shift;
				this.bodyAngle += shift;
				Game.cameraAngle += shift;
			} else {
				int remaining = advance;
				int toEnd = (1024 - roadZ);
				shift = Engine.fromFixed(Game.segmentX[trackSeg] * toEnd / 1024 * pull);
				heading += shift;
				this.bodyAngle += shift;
				Game.cameraAngle += shift;
				remaining -= toEnd;
				int seg = trackSeg;
				for (; remaining > 1024; remaining -= 1024) {
					seg++;
					if (seg == Game.segmentCount) {
						seg = 0;
					}
					shift = Engine.fromFixed(Game.segmentX[seg] * pull);
					heading += shift;
					this.bodyAngle += shift;
					Game.cameraAngle += shift;
				}
				if (remaining > 0) {
					seg++;
					if (seg == Game.segmentCount) {
						seg = 0;
					}
					shift = Engine.fromFixed(Game.segmentX[seg] * remaining / 1024 * pull);
					heading += shift;
					this.bodyAngle += shift;
					Game.cameraAngle += shift;
				}
			}
			// Heading and body stay within ±maxLateral, and the camera within ±maxCamera.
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

		roadZ += advance;
		// Each full 1024 moves one segment on. The player also sums segmentX and segmentY into
		// Game.accumX and Game.accumY, and passing the last segment adds a lap, or clears first on
		// the opening lap.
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
				// The count rises when the player crosses a segment while off the edge in raceType
				// 0. It is spared only outside the first lap, within offRoadSeg - 5 to + 6, and on
				// the side offRoadSide names. Any other crossing resets it.
				if (edge != 0 && Game.raceType == 0 && (first || trackSeg < Game.offRoadSeg - 5 || trackSeg > Game.offRoadSeg + 6
						|| (Game.offRoadSide != -1 || roadX >= 0) && (Game.offRoadSide != 1 || roadX <= 0))) {
					Game.wrongWayCount++;
				} else {
					Game.wrongWayCount = 0;
				}
			}
		}
		// Moving backward undoes the accumulation, and wrapping below segment 0 takes a lap off
		// with no first-lap handling.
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
		// Copied before moving, so updateMovement can spot a segment or lap change made in this
		// update.
		trackSegPrev = trackSeg;
		prevLap = lap;
		// While hit, speed is left as it is and only the position advances.
		if (!hit) {
			int brake = brakeFor() >> 1;
			int accel = accelFor();
			if (kind == k_kind_racer) {
				brake = (brake * brakeFactor) / 100;
			}
			// The player's acceleration while driving is scaled by one minus wearFactor times
			// tyreLife.
			if (kind == k_kind_player && driveState != 0) {
				accel = Engine.fromFixed(accel * (Engine.fixedOne - Engine.fromFixed(Config.wearFactor * tyreLife)));
			}
			if (targetSpeed == 0) {
				speedDelta = -Engine.fromFixed(brake * dt);
				speed += speedDelta;
				if (speed < 0) {
					speed = 0;
				}
				// While engine timer 7 or 9 runs, braking stops at the (60 << 12) * 10 / 36 level
				// instead of passing below it in one step.
				if (Engine.timers[7] > 0 || Engine.timers[9] > 0) {
					if (speed - speedDelta >= (60 << 12) * 10 / 36 && speed < (60 << 12) * 10 / 36) {
						speed = (60 << 12) * 10 / 36;
					}
				}
			} else {
				if (targetSpeed < speed) {
					// decelerate
					speed -= Engine.fromFixed(brake * dt);
					// Braking stops at the target rather than undershooting it.
					if (speed < targetSpeed) {
						speed = targetSpeed;
					}
				} else {
					// speedDelta holds the speed before this update, so it becomes the change at
					// the subtraction below. The fromFixed(2000 * dt) amount is added after that.
					speedDelta = speed;
					if (targetSpeed < speed) {
						speed -= Engine.fromFixed(accel * dt);
						if (speed < targetSpeed) {
							speed = targetSpeed;
						}
					} else {
						// accelerate
						speed = Game.approach(speed, targetSpeed, accel >> 3);
					}
				}
				speedDelta = speed - speedDelta;
				speed += Engine.fromFixed(2000 * dt);
			}
		}
		if (kind == k_kind_player) {
			// distanceStep converts speed × dt to 1/1024 of a segment. The player's sideways part
			// is sin(heading) × step × 4 / 14, and the forward part uses cos with a negative
			// heading wrapped by angleRange.
			distanceStep = Engine.fixedMul(speed, dt) / (10 * Engine.fixedOne / 1024);
			int side = (Engine.fixedMul(Engine.sin(heading), distanceStep) << 2) / 14;
			roadX += side;
			distanceStep = Engine.fromFixed(Engine.cos(heading < 0 ? (heading + Engine.angleRange) : heading) * distanceStep);
			advanceTrack(distanceStep);
		} else {
			// AI cars drift sideways by sin(heading) but always move forward by the full step,
			// since cos(0) is used.
			distanceStep = Engine.fixedMul(speed, dt) / (10 * Engine.fixedOne / 1024);
			int side = Engine.fixedMul(Engine.sin(heading), distanceStep);
			int ahead = Engine.fromFixed(Engine.cos(0) * distanceStep);
			roadX += side;
			distanceStep = ahead;
			advanceTrack(ahead);
		}
		clampEdges();
	}

	private void tickEffects(int dt) throws Exception {
		// hit clears only when the countdown reaches or passes zero.
		if (hitCooldown > 0) {
			hitCooldown -= dt;
			if (hitCooldown <= 0) {
				hit = false;
			}
		}
	}

	private void clampEdges() {
		// bodySizes[5 + tilt] and [5 - tilt] give the left and right extents. Example: half width
		// 500, roadX -480, extents 40 gives left -520 and right -440, so edgeSide 1 and edge 1.
		edge = 0;
		int left = roadX - bodySizes[5 + tilt];
		int right = roadX + bodySizes[5 - tilt];
		int bound = -Game.roadHalfWidth;
		if (left < bound) {
			edgeSide = 1;
			if (right < bound) {
				edge = 2;
			} else {
				edge = 1;
			}
		}
		bound = Game.roadHalfWidth;
		if (right > bound) {
			edgeSide = 2;
			if (left > bound) {
				edge = 2;
			} else {
				edge = 1;
			}
		}
	}

	private static boolean drawAnim(Sprite entity, int index, int ofx, int ofy, int start, int end) {
		boolean ended = false;
		int frames = entity.renderer.frameCount(index);
		// Frame = start × frames / end, clamped to the last frame, which also reports the end. end
		// must be nonzero. Example: 8 frames, start 300, end 1000 gives frame 2.
		int frameNow = (start * frames / end);
		if (frameNow > frames - 1) {
			frameNow = frames - 1;
			ended = true;
		}
		entity.renderer.paintAnimFrame(Engine.graphics, index, frameNow, ofx, ofy, 0);
		return ended;
	}

	private static void tickMark(int dt) {
		if (markAnim >= 0) {
			markTime += dt;
			// A looping mark wraps by subtracting its length, and a one-shot mark clears once time
			// passes its length.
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
		// Priority 100 lets any later showMark below 100 take over.
		markPriority = 100;
	}

	public final void initAi(int slot) {
		int playerTeam = Game.player.team;
		// The sprite comes from the player's team row; each team row in teamData has 4 entries.
		int spriteIdx = Config.teamData[playerTeam * 4];
		Game.allRacers[slot].kind = k_kind_racer;
		Game.loadRacerSprite(spriteIdx, Game.allRacers[slot]);

		Game.allRacers[slot].active = true;
		Game.allRacers[slot].mode = 0;
		Game.allRacers[slot].team = playerTeam;

		int length = Game.names.length;
		// Slots beyond the name list get a fixed fallback name.
		Game.allRacers[slot].name = (slot >= length) ? "UNKNOW" : Game.names[slot];

		// aiStats has 9 entries per slot; columns 2, 3, 5, 7 and 8 are used here.
		int row = slot * 9;
		Game.allRacers[slot].lineFollow = (Engine.fixedOne * Config.aiStats[row + 2]) / 100;
		Game.allRacers[slot].playerFollow = (Engine.fixedOne * Config.aiStats[row + 3]) / 100;
		Game.allRacers[slot].hardPace = 80;
		Game.allRacers[slot].jitterChance = Config.aiStats[row + 5];
		int jitter = 0;
		// The roll is checked against jitterChance.
		int roll = Engine.randomRange(0, 100);
		if (roll < jitterChance) {
			jitter = Engine.randomRange(-5, 6);
		}
		Game.allRacers[slot].baseSpeed = Config.aiStats[row + 7] + jitter;
		// Difficulty 0 keeps 2/3 of the speed, 1 keeps 3/4 and higher levels keep 4/5, then 60% of
		// that, clamped to 0..100. Example: 90 at level 0 gives 60, then 36.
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

		// The animation pairs up slots two at a time and cycles through three teamData rows.
		Game.allRacers[slot].animIdle = Config.teamData[((slot / 2) % 3) * 4 + 2];
		Game.allRacers[slot].animRun = Game.allRacers[slot].animIdle;
		Game.allRacers[slot].brakeFactor = Config.aiStats[row + 8];
	}

	private void resetAi() {
		// This works on the allRacers entry at this car's slot.
		Game.allRacers[slot].kind = k_kind_racer;
		Game.allRacers[slot].active = true;
		Game.allRacers[slot].mode = 0;
		Game.allRacers[slot].paused = false;
	}

	static void arrangeGrid() {
		int lastSeg = Game.segmentCount - 1;
		// Cars alternate a quarter half width left and right, and offset moves each grid place two
		// segments (2048) further back.
		int sideOffset = Game.roadHalfWidth >> 2;

		int offset = 0;
		Engine.loadData("/2");

		// Clearing first means every slot filled below is new for this race.
		for (int i = 0; i < Game.carSlots.length; i++) {
			Game.carSlots[i] = null;
		}

		if (Game.teamMode) {
			Game.carSetup = Game.teamSetup;

			// Set up the opponent cars
			for (int pl = 0; pl < Game.carSlots.length - 1 && pl < Game.allRacers.length - 1; pl++) {
				// Opponents come from allRacers entries 1 onward.
				Game.carSlots[pl] = Game.allRacers[pl + 1];

				Game.carSlots[pl].setup(0, lastSeg, 512, (pl % 2 == 0 ? sideOffset : -sideOffset), offset);
				Game.carSlots[pl].resetAi();

				Game.carSlots[pl].place = pl;

				offset -= 2048;
			}
			byte pick = Game.saveSlots[0];
			// The teammate choice is 0 or 1 and differs from the player's pick. Indices 2 and up
			// map to name slots offset by 8, and mateStats has 13 entries per teammate.
			int matePick = Engine.randomRange(0, 2);
			if (matePick == pick) {
				matePick++;
				matePick %= 2;
			}

			if (!Game.drawn || Game.labelOffset != 0) {
				Game.carSlots[0].slot = matePick < 2 ? matePick : matePick + (10 - 2);
				Game.carSlots[0].name = Game.names[Game.carSlots[0].slot];

				System.out.println("TEAM MATE NAME: " + Game.carSlots[0].name);

				Game.carSlots[0].team = Config.mateStats[matePick * 13 + 1];
				Game.carSlots[0].lineFollow = (Engine.fixedOne * Config.mateStats[matePick * 13 + 6]) / 100;
				Game.carSlots[0].playerFollow = (Engine.fixedOne * Config.mateStats[matePick * 13 + 7]) / 100;
				Game.carSlots[0].hardPace = Config.mateStats[matePick * 13 + 10];
				Game.carSlots[0].jitterChance = Config.mateStats[matePick * 13 + 9];
				Game.carSlots[0].baseSpeed = Config.mateStats[matePick * 13 + 11];
				Game.carSlots[0].brakeFactor = Config.mateStats[matePick * 13 + 12];
			}

			Game.player.place = Game.teamGridSlot;

			Game.player.team = Game.playerTeam;

			Game.player.setup(0, lastSeg, 512, (Game.player.place % 2 == 0 ? sideOffset : -sideOffset), offset);

			Game.player.slot = pick < 2 ? pick : pick + (10 - 2);

			// The player takes place teamGridSlot, and the car that was there moves to the last
			// slot and is placed again at the back. The player's setup is then repeated with the
			// offset of its own grid place.
			if (Game.teamGridSlot != Game.carSlots.length - 1) {
				// Swap the player into its grid slot and move that car to the back
				Game.carSlots[Game.teamGridSlot].place = Game.carSlots.length - 1;
				Game.carSlots[Game.teamGridSlot].setup(0, lastSeg, 512, (Game.carSlots.length - 1) % 2 == 0 ? sideOffset : -sideOffset, offset);
				offset = Game.teamGridSlot * -2048;

				Game.carSlots[Game.carSlots.length - 1] = Game.carSlots[Game.teamGridSlot];
				Game.carSlots[Game.teamGridSlot] = Game.player;
			} else {
				Game.carSlots[Game.carSlots.length - 1] = Game.player;
			}

			Game.player.setup(0, lastSeg, 512, (Game.player.place % 2 == 0 ? sideOffset : -sideOffset), offset);

		} else {
			Game.carSetup = Game.soloSetup;

			Game.player.slot = Game.playerSlot;

			// With gridCols 0, the player's entry is moved to the end of gridOrder and the entries
			// after it shift down one.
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
					// The player's matching allRacers entry is also placed and given the same
					// place, but carSlots holds Game.player for that place.
					Game.player.setup(0, lastSeg, 512, (pl % 2 == 0 ? sideOffset : -sideOffset), offset);
					Game.player.place = pl;
					racer.name = Game.player.name;
					racer.place = pl;

					racer.setup(0, lastSeg, 512, (pl % 2 == 0 ? sideOffset : -sideOffset), offset);

					Game.carSlots[Game.player.place] = Game.player;
				} else {
					Game.carSlots[pl] = racer;
					Game.carSlots[pl].setup(0, lastSeg, 512, (pl % 2 == 0 ? sideOffset : -sideOffset), offset);

					Game.carSlots[pl].place = pl;
				}
				offset -= 2048;
			}
		}
		Game.player.engineLife = Engine.fixedOne;
		// Tyres start at half plus a quarter per step of carSetup[2] (step 1 gives 0.75), or full
		// when drawn. Handling moves by handlingStep per setup step, and acceleration loses
		// gripStep per step of carSetup[1].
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

		int accelLoss = (Game.carSetup[1] - 1) * Config.gripStep;
		Game.player.accelForce -= Engine.fromFixed(Game.player.accelForce * accelLoss);
	}

	private boolean handleCollision() throws Exception {
		RacerEntity a = Game.player;
		RacerEntity b = this;

		// Only this opponent against the player is tested, and a car that is hit, paused, retired
		// or more than 100 lanes away is skipped.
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

			// Widths use the shared tilt for both cars; lengths are halved so the boxes are
			// compared from their centres.
			int m1w = b.bodySizes[5 + tilt];
			int m1h = b.bodySizes[11];
			int m2w = a.bodySizes[5 + tilt];
			int m2h = a.bodySizes[11];

			m1h >>= 1;
			m2h >>= 1;

			int gapZ = segmentDistance(b.trackSeg, b.roadZ, a.trackSeg, a.roadZ);

			int gapX = b.roadX - a.roadX;

			int dz = gapZ + m1h;
			// A negative dx or dy is an overlap. The cars are separated along the axis with less
			// overlap, each moving half of it.
			int dx = Math.abs(gapX) - (m1w + m2w);
			if (dx > 0) {
				return false;
			}
			int dy = Math.abs(dz - m2h) - (m1h + m2h);
			if (dy > 0) {
				return false;
			}

			// push both cars apart along the axis with the smaller overlap
			if (Math.abs(dy) < Math.abs(dx)) {
				// Along the track the car in front is pushed forward and gets the lap kind, while
				// the car behind is pushed back and gets none.
				dy >>= 1;
				if (gapZ > 0) {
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
				// Sideways, each car moves half the overlap plus 50 away from the other. Example:
				// gap 60, widths 40 + 40 gives dx -10, so each moves 60.
				dx >>= 1;
				if (gapX > 0) {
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
		int leftWidth = bodySizes[5 + tilt];
		int rightWidth = bodySizes[5 - tilt];
		int leftSide = roadX - leftWidth;
		int rightSide = roadX + rightWidth;

		if (edge != 0) {
			// Edge walls use bits 0x01 (left) and 0x02 (right) of wallFlags. Hitting one snaps the
			// car inside, and the angles are reversed and divided by 16. applyCollisionType then
			// adds the body width plus wallPad, but only if no hit is active.
			int walls = Game.wallFlags[trackSeg] & 0x03;
			int wallLeft = (walls == 0x03 || walls == 0x01) ? 1 : 0;
			int wallRight = (walls == 0x03 || walls == 0x02) ? 1 : 0;
			if (kind == k_kind_player) {
				if (edgeSide == 1 && wallLeft != 0) {
					roadX = -Game.roadHalfWidth + leftWidth;
					applyCollisionType(k_col_type_leftWall);
					steerRate = 0;
					bodyAngle = -bodyAngle >> 4;
					heading = -heading >> 4;
				}
				if (edgeSide == 2 && wallRight != 0) {
					roadX = Game.roadHalfWidth - rightWidth;
					applyCollisionType(k_col_type_rightWall);
					steerRate = 0;
					bodyAngle = -bodyAngle >> 4;
					heading = -heading >> 4;
				}
			}
		}
		if (kind == k_kind_player) {
			// Barrier walls use bits 4 and 8, with limits in wallOffsets. If the next segment's
			// wall steps inward, the hit is raised once the car is within half that step. A
			// pending reset disables both.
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
				int wallShift = limit - nextLimit;
				if (wallShift < 0 && limit - leftSide > wallShift >> 1) {
					applyCollisionType(k_col_type_leftWall);
				}
				if (leftSide < limit) {
					roadX = limit + leftWidth;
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
				int wallShift = limit - nextLimit;
				if (wallShift > 0 && limit - rightSide < wallShift >> 1) {
					applyCollisionType(k_col_type_rightWall);
				}
				if (rightSide > limit) {
					roadX = limit - rightWidth;
					applyCollisionType(k_col_type_rightWall);
					bodyAngle = 0;
					heading = 0;
				}
			}
		}
	}

	private void applyCollisionType(int type) {
		// A second hit inside the cooldown is ignored, so one contact changes speed and position
		// once.
		if (hit) {
			return;
		}
		hit = true;
		collType = type;
		collTimer = Config.collisionTime;
		if (kind != k_kind_player) {
			mode = 5;
		}
		// Against the (50 << 12) * 10 / 36 threshold, side contacts cut speed 10% above it, walls
		// and none cut 20%, and lap raises it 10% below it. Only the player gets marks and wall
		// pushes.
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
		// The camera slot's deltas are scaled by roadZ within the segment, and projection divides
		// by depth. Example: depth 512, focal 200, x 256 gives 100 right of centre. Scale is
		// ((1024 - startOffset) / depth)² × 5.
		int cameraZ = Engine.fromFixed(Game.slotDz[s] * roadZ) + Game.slotZ[s];
		if (cameraZ <= 0) {
			return false;
		}
		int convertedX = Engine.fromFixed(Game.slotDx[s] * roadZ) + roadX + Game.slotX[s];
		int convertedY = Engine.fromFixed(Game.slotDy[s] * roadZ) + Game.slotY[s];

		final int centerX = Config.screenCenterX;
		final int focal = Game.focalLength;

		int screenX, screenY;
		screenX = centerX + (convertedX * focal) / cameraZ;
		screenY = Game.horizonY - (convertedY * focal) / cameraZ;

		int scaleByDist = Engine.toFixed(1024 - Game.startOffset) / cameraZ;

		int camScale = Engine.fromFixed(scaleByDist * scaleByDist) * 5;

		drawX = screenX;
		drawY = screenY;
		drawScale = camScale;

		return true;
	}

	private static void drawMark(int x, int y) {
		if (markAnim >= 0) {
			drawAnim(marks, markAnim, x, y, markTime, markLength);
		}
	}

	final void drawEntity() throws Exception {
		// Uses the coordinates from the last isVisible call, so isVisible must run first.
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
		// Ranks of one digit draw at drawX; two digits shift 12 left and use drawNumberFlags. The
		// height comes from the current animation's first frame size.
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
		// Scale is capped at 1. In the in-car view, animation 0 is used.
		if (scale > Engine.fixedOne) {
			scale = Engine.fixedOne;
		}
		int anim = 0;
		int flip = 0;
		if (!Game.inCarView) {
			// On a straight, a near car (scale at least detailScale) shows the running animation
			// when its lateral gap is at least 30 + 10 × viewSlot, flipped when it is left of the
			// player. On a curve it runs, flipped when the curve is negative.
			if (Game.segmentX[trackSeg] == 0) {
				if (scale >= Config.detailScale && !Game.inCarView) {
					int viewSlot = trackSeg - Game.firstVisible[0];
					if (viewSlot < 0) {
						viewSlot += Game.segmentCount;
					}
					int gapX = roadX - Game.player.roadX;
					if (Math.abs(gapX) >= 30 + viewSlot * 10) {
						anim = animRun;
						flip = gapX < 0 ? 1 : 0;
					} else {
						anim = animIdle;
						flip = 0;
					}
				} else {
					anim = animIdle;
					flip = 0;
				}
			} else {
				anim = animRun;
				flip = Game.segmentX[trackSeg] < 0 ? 1 : 0;
			}
		}
		animCurrent = anim;

		Game.drawAnimatedFrame(anim, scale, x, y, flip);
	}

	private void drawPlayer(int x, int y) {
		int anim = 0;
		if (effectTime > 0) {
			// The effect plays over effectDuration, and its frame is taken from the time elapsed.
			drawAnim(Game.sprites[effectSprite], effectAnim, x + effectOffsetX, y, Config.effectDuration - effectTime, Config.effectDuration);
		}
		y += bounceOffset;

		// Frames 0 to 20 cover tilt -5..5 two apiece; the second of each pair is the wheel frame
		// added in drawCar.
		anim = 10 + tilt * 2;

		// A direct swap between -1 and 1 draws the centre frame once and resets the shared tilt.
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
		// In the in-car view the car is drawn only on screen 61, and there without the wheel
		// frame.
		if (Game.inCarView && Game.screenState != 61) {
			return;
		}
		if (Game.screenState == 61) {
			carSprite.renderer.paintFrame(Engine.graphics, anim, x, y, 0);
		} else {
			if (Game.needsReset) {
				return;
			}
			// The wheel frame alternates each frame while moving and stays at 0 when stopped.
			int wheelFrame = Game.frameCounter & 0x01;
			if (speed == 0) {
				wheelFrame = 0;
			}
			carSprite.renderer.paintFrame(Engine.graphics, anim + wheelFrame, x, y, 0);
		}
	}

}
