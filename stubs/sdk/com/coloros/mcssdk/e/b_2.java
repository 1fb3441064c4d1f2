/*
 * Stand-in for the OPPO (ColorOS) push SDK's command message (obfuscated com.coloros.mcssdk.e.b_2),
 * written for this project's callers: a type only.
 */
package com.coloros.mcssdk.e;

public class b_2 {
}
