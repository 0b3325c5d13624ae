/*
 * Serializable holder pairing a key name and an index value with a many-to-one
 * TISSCommunicationLog reference.
 */
package com.melratro.foundationws.tissws;

import java.io.Serializable;

import javax.persistence.ManyToOne;

public class IndexLog implements Serializable {
    @ManyToOne
    private TISSCommunicationLog log;

    private String keyName;

    private String indexValue;

    private Long id;
}
