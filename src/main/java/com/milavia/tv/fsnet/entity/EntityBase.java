package com.milavia.tv.fsnet.entity;

import java.io.Serializable;

/**
 * Base of every answer the fsnet clients parse from the server (FSSubscriber's type bound).
 */
public class EntityBase implements Serializable {
}
