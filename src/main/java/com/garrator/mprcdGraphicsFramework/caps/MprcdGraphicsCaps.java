/*
 * Empty abstract base type that GraphicsCaps extends; it declares no members.
 */
package com.garrator.mprcdGraphicsFramework.caps;

public abstract class MprcdGraphicsCaps
{
}
