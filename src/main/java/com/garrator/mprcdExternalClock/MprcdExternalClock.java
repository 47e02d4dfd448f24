/*
 * Empty abstract base type that ExternalClock extends; it declares no members.
 */
package com.garrator.mprcdExternalClock;

public abstract class MprcdExternalClock {
}
