/*
 * Declares an empty interface with no members for implementers to supply.
 */
package com.jalbetra.news.net

interface IDownLoadApi
