/*
 * Declares an empty final class that has no members or behavior.
 */
package com.garrator.About;

public final class AboutUnusedResources 
{
}
