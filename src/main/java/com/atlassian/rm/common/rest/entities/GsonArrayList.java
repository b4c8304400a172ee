package com.atlassian.rm.common.rest.entities;

import java.util.ArrayList;

/**
 * A list that Gson writes as a JSON array and reads back into this concrete type.
 */
public class GsonArrayList<T> extends ArrayList<T>
{
}
