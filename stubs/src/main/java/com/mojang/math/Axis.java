// Stand-in for Minecraft 1.20.1 com.mojang.math.Axis (rotation axes giving joml quaternions).
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
	Axis XN = angle -> new Quaternionf().rotationX(-angle);
	Axis XP = angle -> new Quaternionf().rotationX(angle);
	Axis YN = angle -> new Quaternionf().rotationY(-angle);
	Axis YP = angle -> new Quaternionf().rotationY(angle);
	Axis ZN = angle -> new Quaternionf().rotationZ(-angle);
	Axis ZP = angle -> new Quaternionf().rotationZ(angle);
	Axis f_252436_ = YP;
	Axis f_252403_ = ZP;

	Quaternionf rotation(float radians);

	default Quaternionf rotationDegrees(float degrees) {
		return rotation((float) Math.toRadians(degrees));
	}

	default Quaternionf m_252977_(float degrees) {
		return rotationDegrees(degrees);
	}
}
