/*
 * Chooses the id to return after a Spring JDBC update: the given entityId when no key came back,
 * the single generated key when one row came back, otherwise the first key row's GENERATED_KEY
 * value read as a BigInteger.
 */
package com.wellevex.util;

import java.math.BigInteger;
import java.util.Objects;

import org.springframework.jdbc.support.KeyHolder;

public class KeyHolderFunctions {
	public static long getKey(long entityId, KeyHolder keyHolder) {
		if (keyHolder.getKeyList().isEmpty()) {
			return entityId;
		} else if (keyHolder.getKeyList().size() == 1) {
			return Objects.requireNonNull(keyHolder.getKey()).longValue();
		} else {
			BigInteger key = (BigInteger) keyHolder.getKeyList().get(0).get("GENERATED_KEY");
			return key.longValue();
		}
	}
}
