/*
 * Empty type with no fields or methods; only its class carries meaning.
 */
package com.evdatra.app.vo;

public class ForumDigest {
}
